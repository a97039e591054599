/*
 * Helpers for the phone-to-phone transfer. They encode an int as four little-endian bytes and
 * decode it back, and copy a ByteBuffer's unread bytes to a stream. They also read one serialized
 * object from a file through a stream that resolves only a fixed list of class names.
 */
package com.cn21.ecloud.cloudbackup.api.p2p;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OptionalDataException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class P2pUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger();

	/**
	 * Reads objects that the other phone sent: it resolves only the classes that the phones send
	 * each other (the request parameters, the counts, the selection and the lists of each kind).
	 */
	public static class PeerObjectInputStream extends ObjectInputStream {
		/**
		 * Names are compared exactly with stream descriptor names, so nested classes appear in
		 * their $ form. Superclass descriptors are resolved too, which is why Number and
		 * AbstractCustomModel are listed. Any other class in the object graph, including array
		 * classes, makes the whole read fail.
		 */
		private static final Set<String> SENT_CLASSES = new HashSet<String>(Arrays.asList(
				"java.util.HashMap", "java.util.ArrayList", "java.util.AbstractMap$SimpleEntry",
				"java.lang.String", "java.lang.Number", "java.lang.Integer", "java.lang.Long",
				"com.cn21.ecloud.cloudbackup.api.common.AbstractCustomModel",
				"com.cn21.ecloud.cloudbackup.api.common.model.Sms",
				"com.cn21.ecloud.cloudbackup.api.common.model.CallLog",
				"com.cn21.ecloud.cloudbackup.api.common.model.CalendarEvent",
				"com.cn21.ecloud.cloudbackup.api.common.model.CalendarEvent$Attendee",
				"com.cn21.ecloud.cloudbackup.api.common.model.AppInfo"));

		public PeerObjectInputStream(InputStream in) throws IOException {
			super(in);
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			// The name is checked before super.resolveClass, so an unlisted class is rejected
			// without being loaded.
			if (!SENT_CLASSES.contains(desc.getName())) {
				throw new InvalidClassException(desc.getName(), "not sent by the other phone");
			}
			return super.resolveClass(desc);
		}
	}
	
	public static byte[] int2ByteArray(int res) {
	       byte[] targets = new byte[4];
	        
	       // The lowest byte goes first; for example, 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
	       targets[0] = (byte)(res & 0xff);
	       targets[1] = (byte)((res>>8) & 0xff);
	       targets[2] = (byte)((res>>16) & 0xff);
	       // No mask is needed here because the byte cast keeps only the low eight bits left after
	       // the shift.
	       targets[3] = (byte)(res>>24);
	       return targets;
	   }
	public static int byteArrayToInt(byte[] b) {
        int value = 0;
        for (int index = 0; index < 4; index++) {
            // Masking with 0xff stops negative bytes from sign-extending into higher bits. For
            // example, {0x78, 0x56, 0x34, 0x12} rebuilds 0x12345678. The array needs at least four
            // elements.
            value |= (b[index] & 0xff) << (8 * index);
        }
        return value;
   }
	
	public static boolean writeBufRemaining2OuputStream(ByteBuffer buf, OutputStream os) {
        try {
            // Copies the bytes between position and limit and moves position to limit. If the
            // write throws, those bytes are already consumed from the buffer and false is
            // returned.
            int temp = buf.limit()  - buf.position();
            byte[] data = new byte[temp];
            buf.get(data);
            os.write(data);
        } catch (IOException e) {
            return false;
        } 
        return true;
    }
	
	/**
	 * Returns null when f is null or not a regular file, or when reading fails; each failure is
	 * only logged.
	 */
	public static Object readObjectFromFile(File f) {
	    Object data = null;
	    if (f !=null && f.isFile()) {
	        ObjectInputStream ois = null;
	        FileInputStream fis = null;
	        try {
	            fis = new FileInputStream(f);
	            // If the stream header cannot be read, ois stays null and only fis is closed
	            // below.
	            ois = new PeerObjectInputStream(fis);
                data = ois.readObject();
            } catch (OptionalDataException e) {
                LOGGER.error(e);
            } catch (ClassNotFoundException e) {
                LOGGER.error(e);
            } catch (IOException e) {
                LOGGER.error(e);
            } finally {
                // fis is closed first and ois afterwards, which closes the same file stream again.
                // A failure in either close is only logged.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        LOGGER.error(e);
                    }
                }
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        LOGGER.error(e);
                    }
                }
            }
	    }
	    return data;
	}
}
