/*
 * Encodes bytes as standard Base64 text with '=' padding, and can put CR+LF after every 76 output
 * characters. encodeToString calls encode without line breaks and builds a String from the result.
 * The static block fills decodeTable with -1 for every byte value, then sets each alphabet
 * character to its index and '=' to 0; the encoder reads only alphabet.
 */
package com.cn21.push.util;

import java.util.Arrays;

public class Base64Codec {

	// Base64 字母表.
	private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	// 十进制转6位二进制偏移量表.
	private static final int[] decodeTable = new int[256];

	static {
		Arrays.fill(decodeTable, -1);
		for (int i = 0, iS = alphabet.length; i < iS; i++)
			decodeTable[alphabet[i]] = i;
		decodeTable['='] = 0;
	}

	/**
	 * <p>
	 * Encodes a byte array into a base64-encoded string.
	 */
	public static String encodeToString(byte bytes[]) {
		return new String(encode(bytes, false));
	}

	/**
	 * <p>
	 * Encodes a byte array into a char array. If wrapLines is true, CR+LF are
	 * added after every 76 characters.
	 * 
	 * @param bytes
	 *            The bytes array to encode
	 * @param wrapLines
	 *            Wrap lines with CR+LF if true.
	 */
	public static char[] encode(byte[] bytes, boolean wrapLines) {
		int iLen = (bytes == null) ? 0 : bytes.length;
		if (iLen == 0) {
			return new char[0];
		}
		int iMod = iLen % 3;
		int iSrc = iLen - iMod;
		// Four output characters for each started group of three input bytes, e.g. 5 bytes give
		// ((5-1)/3+1)*4 = 8.
		int iDest = ((iLen - 1) / 3 + 1) << 2;
		// Two more slots for each full 76-character line that has text after it, e.g. iDest 152
		// gives ((152-1)/76)*2 = 2 extra characters.
		int iOut = iDest + (wrapLines ? (((iDest - 1) / 76) << 1) : 0);
		char[] out = new char[iOut];

		for (int iOff = 0, i = 0, iLine = 0, iQuads; i < iSrc;) {
			iQuads = ((bytes[i++] & 0xFF) << 16) | ((bytes[i++] & 0xFF) << 8) | (bytes[i++] & 0xFF);
			out[iOff++] = alphabet[(iQuads >>> 18) & 0x3F];
			out[iOff++] = alphabet[(iQuads >>> 12) & 0x3F];
			out[iOff++] = alphabet[(iQuads >>> 6) & 0x3F];
			out[iOff++] = alphabet[iQuads & 0x3F];
			// 19 groups of four make 76 characters; the iOff < iOut - 2 test stops a break from
			// being written after the last full line.
			if (wrapLines && ++iLine == 19 && iOff < iOut - 2) {
				out[iOff++] = '\r';
				out[iOff++] = '\n';
				iLine = 0;
			}
		}

		// The one or two leftover bytes are packed into 18 bits, e.g. a single 0xFF gives 0x3FC00,
		// which becomes '/', 'w' and then "==".
		if (iMod > 0) {
			int iQuads = (bytes[iSrc] & 0xFF) << 10;
			if (iMod == 2) {
				iQuads |= ((bytes[iLen - 1] & 0xFF) << 2);
			}
			// The tail is written at fixed positions from the end, which is correct only because
			// no line break ever follows the last full group.
			out[iOut - 4] = alphabet[iQuads >> 12];
			out[iOut - 3] = alphabet[(iQuads >>> 6) & 0x3F];
			out[iOut - 2] = (iMod == 2) ? alphabet[iQuads & 0x3F] : '=';
			out[iOut - 1] = '=';
		}

		return out;
	}
}
