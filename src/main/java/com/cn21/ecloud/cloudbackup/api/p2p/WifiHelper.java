package com.cn21.ecloud.cloudbackup.api.p2p;

import android.os.Handler;
import android.os.Message;

import com.cn21.ecloud.cloudbackup.api.p2p.model.WifiResponse;
import com.google.gson.JsonSyntaxException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class WifiHelper {
	public enum DataType {
		SMS, IMAGE, CONTACT, CALL, APP, CALENDAR, MUSIC
	}


	public static final String CHAR_SET = "UTF-8";

	public static final String MULTICAST_IP = "231.0.0.1";

	public static final int SMS_FILE_SIZE = 10;
	public static final int CONTACT_FILE_SIZE = 20;
	public static final int CALL_FILE_SIZE = 20;
	public static final int CALENDAR_FILE_SIZE = 20;

	/**
	 * socket timeout
	 */
	public static final int SOCKET_TIMEOUT = 0;

	/**
	 * Both peers must use the same port numbers.
	 */
	public static final int USERPORT = 9101;
	public static final int FILEPORT = 5100;
	public static final int FILESTATUSPORT = 6103;
	public static final int MESSSAGEPORT = 5102;



	public static final String ACTION_GETMESSAGE = "getmsg";
	public static final String ACTION_SENTCHKSTAT = "sentcheckstate";
	public static final String ACTION_PERSONCHANGE = "personchange";
	public static final String ACTION_USERBUSY = "userbusy";
	public static final String ACTION_STARTTRANSFER = "starttransfer";
	public static final String ACTION_GRANTTRANSFER = "granttransfer";
	public static final String ACTION_REJECTTRANSFER = "rejecttransfer";
	public static final String ACTION_SENDFILEFAIL = "sendfail";
	public static final String ACTION_SENDFILESUCCESS = "sendsuccess";
	public static final String ACTION_SENDFINISH = "sendfinish";
	public static final String ACTION_RECEIVEFILEFAIL = "receivefail";
	public static final String ACTION_RECEIVEFILESUCCESS = "receivesuccess";
	public static final String ACTION_RECEIVEFINISH = "receivefinish";
	public static final String ACTION_RECEIVEABORT = "receiveabort";
	public static final String ACTION_SENDABORT = "sendabort";

	public static final String ACTION_GRANTED = "granted";
	public static final String ACTION_REJECTED = "rejected";

	/**
	 * message for receiver initiative message transaction
	 */
	public static final long REQUEST_FINISH_FILE_TRANSFER = -1;
	public static final long REQUEST_ABORT_FILE_TRANSFER = -2;
	public static final long REQUEST_RESET_FILE_TRANSFER = -3;
	public static final long REQUEST_FINISH_FILE_LIST_TRANSFER = -4;
	public static final long REQUEST_ABORT_FILE_LIST_TRANSFER = -5;
	public static final long REQUEST_RESET_FILE_LIST_TRANSFER = -6;
	public static final long REQUEST_INSERT_DATA = -7;
	public static final long REQUEST_FINISH_TRANSFER = -8;
	public static final long REQUEST_ABORT_TRANSFER = -9;
	/**
	 * problem within the protocol
	 */
	public static final long REQUEST_UNKNOWN = -10;
	public static final long REQUEST_TIMEOUT = -11;

	public static final int MSG_PROGRESS = 1;
	public static final int MSG_DATATYPE = 2;
	
	/**
	 * application messages
	 */
	// request DataType
	public static final byte ADD_USER = 1;
	public static final byte EXIT_USER = 2;
	public static final byte RECEIVE_USER = 3;
	public static final byte START_TRANSFER = 4;

	public static final byte TRANSFER_GRANTED = 6;
	public static final byte TRANSFER_REJECTED = 7;
	public static final byte REFUSE = 8;

	public static final byte SEND_FILE = 9;
			

	public static final byte RECEIVE_FILE = 16;
	public static final byte USERBUSY = 17;
	public static final byte USERAVAILABLE = 18;
	public static final byte READYSENDFILE = 19;	
	public static final byte FINISHRECFILE = 20;
	public static final byte CHECK_AVAILABLE = 5;
	
	// max retry time
	public static final int MULTICASTING_RETRY = 1;
	public static final int RECVER_RETRY = 3;
	public static final int SENDER_RETRY = 3;
	// timeout setting
	public static final int TIMEOUT = 30000;
	public static final int RECVER_TIMEOUT = 6000;
	public static final int SENDER_TIMEOUT = 6000;
	// buffer size for tansferring file
	public static final int BUFFER_SIZE = 1024;
	// time out for multicasting
	public static final long MULTICASTING_SLEEP = 500;

	private static final Logger LOGGER = LoggerFactory.getLogger();

	/**
	 * buffer for message read and write supposing all messages are smaller than
	 * BUFFER_SIZE;
	 * 
	 * this is not thread safe; need some changes;
	 */
	private static final byte[] buffer = new byte[BUFFER_SIZE];

	/**
	 * send raw byte array
	 * 
	 * @param toSend
	 * @return
	 */
	public static boolean sendRawBytes(DataOutputStream out, byte[] toSend) {
		try {
			out.write(toSend);
			out.flush();
		} catch (IOException e) {
			LOGGER.error(e);
			return false;
		}

		return true;
	}

	/**
	 * notify activity to refresh progress bar
	 * 
	 * @param status
	 *            current status
	 * 
	 */
	public static void updProgress(Handler myHandler, WifiStatus status) {
		// A null handler makes this a no-op, so progress updates are optional.
		if (myHandler != null) {
			// The status object itself is posted with what 0, so later changes to it show up in
			// the receiver.
			Message msg = myHandler.obtainMessage(0, status);
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * just like response, request message -- long
	 * 
	 * @param out
	 * @param toSend
	 * @return
	 */
	public static boolean sendRequest(DataOutputStream out, long toSend) {
		LOGGER.debug("Sending request msg " + toSend);
		try {
			// The request is written as the 8-byte form from ByteAndInt, which readRequest reads
			// back into an 8-byte array.
			out.write(ByteAndInt.longToByteArray(toSend));
			out.flush();
		} catch (IOException e) {
			LOGGER.debug("Sending request msg failed!");
			return false;
		}
		LOGGER.debug("Sending request msg successful!");
		return true;
	}

	/**
	 * read from dataInputStream with timeout
	 * 
	 * @param in
	 *            DataInputStream
	 * @param buffer
	 *            buffer to write to
	 * @param timeOut
	 *            timeout
	 * @return -1 on error or timeout
	 */
	public static int readWithTimeout(DataInputStream in, byte[] buffer,
			int timeOut) {
		Date now = new Date();
		int recsize = -1;
		try {
			recsize = in.read(buffer);
			// read returns -1 only at end of stream, so this loop spins without sleeping until the
			// time limit passes. The time limit never applies to a read that blocks, since the
			// socket timeout is 0.
			while (recsize == -1) {
				if ((new Date()).getTime() - now.getTime() >= timeOut) {
					LOGGER.debug("Forced block reading timeout!");
					return -1;
				}
				recsize = in.read(buffer);
			}
		} catch (IOException e) {
			LOGGER.error(e);
		}
		return recsize;
	}

	/**
	 * read request message -- long from DataInputStream in blocking mode
	 * 
	 * @param in
	 *            DataInputStream
	 * @return REQUEST_TIMEOUT on timeout ; REQUEST_UNKNOWN on syntax of request
	 *         is wrong;
	 */
	public static long readRequest(DataInputStream in) {
		// A request is a long sent as 8 bytes, matching sendRequest.
		byte[] rst = new byte[8];
		long request;
		LOGGER.debug("Reading request msg");
		int recsize;
		recsize = readWithTimeout(in, rst, WifiHelper.RECVER_TIMEOUT);
		if (recsize == -1) {
			LOGGER.debug("Read request Timeout");
			request = REQUEST_TIMEOUT;
		} else {
			// A short read of fewer than 8 bytes gives a shorter array, and ByteAndInt decides
			// what that converts to.
			request = parseRequest(rst, recsize);
			LOGGER.debug("Read request success. request is " + request);
			// Protocol requests run from -1 down to -11. Anything below REQUEST_UNKNOWN is folded
			// into it, but positive values pass through as data, for example a count.
			if (request < REQUEST_UNKNOWN)
				request = REQUEST_UNKNOWN;
		}
		return request;
	}

	/**
	 * convert byte[] into long
	 * 
	 * @param rst
	 * @param recsize
	 * @return the long value of the first recsize bytes
	 */
	private static long parseRequest(byte[] rst, int recsize) {
		byte[] injection = new byte[recsize];
		// The copy length is capped at the array size, but the target array still has recsize
		// elements.
		System.arraycopy(rst, 0, injection, 0,
				(rst.length < recsize) ? (rst.length) : (recsize));
		return ByteAndInt.byteArrayToLong(injection);
	}

	/**
	 * send wifi response to client
	 * 
	 * @param out
	 *            DataOutputStream
	 * @param toSend
	 *            WifiResponse
	 * @return false on exception
	 */
	public static boolean sendResponse(DataOutputStream out, WifiResponse toSend) {
		LOGGER.debug("Sending response msg");
		try {
			out.write(FileStatusUtil.status2Byte(toSend));
			out.flush();
		} catch (IOException e) {
			LOGGER.debug("Sending response msg failed");
			LOGGER.error(e);
			return false;
		}
		LOGGER.debug("Sending response msg successful!");
		return true;
	}

	/**
	 * read wifi response from server, in blocking mode
	 * 
	 * @param in
	 *            DataInputStream
	 * @return null on timeout, syntax error, or exception
	 */
	public static WifiResponse readResponse(DataInputStream in) {
		WifiResponse response;
		response = null;
		try {
			LOGGER.debug("Reading response");
			int recsize = readWithTimeout(in, buffer, RECVER_TIMEOUT);
			// Null is returned for both a timeout and an end of stream.
			if (recsize != -1) {
				LOGGER.debug("Reading response Success!");
				response = parseResponse(buffer, recsize);
			} else {
				LOGGER.debug("Reading response Timeout!");
			}
		} catch (JsonSyntaxException e) {
			LOGGER.debug("Response message has syntax error!");
			LOGGER.error(e);
			return null;
		}

		return response;
	}

	/**
	 * parse to response object
	 * 
	 * @param rst
	 * @return
	 * @throws JsonSyntaxException
	 */
	public static WifiResponse parseResponse(byte[] rst, int recsize) {
		byte[] injection = new byte[recsize];
		// recsize must not exceed rst.length, or arraycopy throws IndexOutOfBoundsException.
		System.arraycopy(rst, 0, injection, 0, recsize);
		return FileStatusUtil.byte2Status(injection);
	}

	/**
	 * read exact bytes from the stream
	 * 
	 * @param in
	 *            InputStream
	 * 
	 * @return information read from the stream
	 */
	public static byte[] readExactBytesFromStream(InputStream in) {
		int recsize;
		byte[] rst = null;
		try {
			recsize = in.read(buffer);
			if (recsize != -1) {
				if (recsize != buffer.length) {
					rst = new byte[recsize];
					System.arraycopy(buffer, 0, rst, 0, recsize);
				} else {
					// A read that fills the whole buffer hands back a copy too, as the next read
					// through this class reuses the shared static array.
					rst = buffer.clone();
				}
			}
		} catch (IOException e) {
			LOGGER.error(e);
		}
		return rst;
	}

	public static boolean writeBytesToStream(byte[] buffer, OutputStream os,
			int len) {
		try {
			// Only the first len bytes are written, so a reused buffer with leftover data is fine
			// as long as len is correct.
			os.write(buffer, 0, len);
			os.flush();
		} catch (IOException e) {
			LOGGER.error(e);
			return false;
		}
		return true;
	}

}
