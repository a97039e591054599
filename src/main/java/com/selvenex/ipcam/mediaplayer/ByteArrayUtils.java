package com.selvenex.ipcam.mediaplayer;

/**
 * Byte-array search used to find NAL start codes in a frame.
 */
public class ByteArrayUtils {

	/**
	 * Index of the first occurrence of pattern in data at or after fromIndex, or -1 when there is
	 * none (also for an empty pattern or a start past the end).
	 */
	public static int indexOf(byte[] data, byte[] pattern, int fromIndex) {
		if (data == null || pattern == null || pattern.length == 0) {
			return -1;
		}
		if (fromIndex < 0) {
			fromIndex = 0;
		}
		int last = data.length - pattern.length;
		outer:
		for (int i = fromIndex; i <= last; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
