/*
 * Orders paths newest first by their files' lastModified times, which are read from disk on every
 * comparison; a missing file reads as 0 and so sorts last.
 */
package com.cn21.sharefileserver.file;

import java.io.File;
import java.util.Comparator;

final class LastModifiedDescComparator implements Comparator<String> {

	@Override
	public int compare(String path1, String path2) {
		File file1 = new File(path1);
		File file2 = new File(path2);
		long disValue = file1.lastModified()-file2.lastModified();
		if (disValue> 0) {
			return -1;
		} else if ( disValue == 0) {
			return 0;
		} else {
			return 1;
		}
	}
}
