package com.selvenex.ipcam.encrypt;

import com.selvenex.ipcam.mediaplayer.ByteArrayUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Checks video frames from the camera for encryption. A NAL unit whose header has the forbidden
 * zero bit set cannot be plain H.264/H.265: it is taken as an encrypted unit, and isEncrypted
 * turns true. With a 16-byte key and IV the body of each such unit (after its start code) is
 * decrypted with AES/CBC over its whole 16-byte blocks, a shorter tail stays as sent. Without a
 * key the frame is returned unchanged.
 */
public class IFrameHelper {
	private static final byte[] START_CODE = {0, 0, 0, 1};

	public boolean isEncrypted = false;

	public byte[] CheckIFrame(byte[] frame, byte[] key, byte[] iv) {
		if (frame == null) {
			return null;
		}
		byte[] out = frame;
		int pos = ByteArrayUtils.indexOf(frame, START_CODE, 0);
		while (pos != -1 && pos + START_CODE.length < frame.length) {
			int body = pos + START_CODE.length;
			int next = ByteArrayUtils.indexOf(frame, START_CODE, body);
			int end = next == -1 ? frame.length : next;
			if ((frame[body] & 0x80) != 0) {
				isEncrypted = true;
				byte[] plain = decrypt(frame, body, end - body, key, iv);
				if (plain != null) {
					if (out == frame) {
						out = frame.clone();
					}
					System.arraycopy(plain, 0, out, body, plain.length);
				}
			}
			pos = next;
		}
		return out;
	}

	private static byte[] decrypt(byte[] data, int offset, int length, byte[] key, byte[] iv) {
		if (key == null || iv == null || key.length != 16 || iv.length != 16) {
			return null;
		}
		int blocks = length / 16 * 16;
		if (blocks == 0) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			return cipher.doFinal(data, offset, blocks);
		} catch (Exception e) {
			return null;
		}
	}
}
