/*
 * Orders File objects by last-modified time, newest first, as a raw Comparator for sorting file
 * lists; the stored LogUploader plays no part in the comparison.
 */
package com.cn21.ecloud.diagnostics;

import java.io.File;
import java.util.Comparator;

class FileTimeComparator implements Comparator {
    final LogUploader uploader;

    FileTimeComparator(LogUploader logUploader) {
        this.uploader = logUploader;
    }

    // newest file first
    public int compareByModified(File file, File file2) {
        // Arguments are swapped so a larger timestamp sorts first. Long.compare avoids the
        // overflow a subtraction could cause.
        return Long.compare(file2.lastModified(), file.lastModified());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByModified((File) o1, (File) o2);
    }
}
