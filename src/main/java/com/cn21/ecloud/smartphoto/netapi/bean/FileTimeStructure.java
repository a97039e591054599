/*
 * Holds per-date counts and offers a total over all dates and a lookup by exact date string.
 */
package com.cn21.ecloud.smartphoto.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class FileTimeStructure implements Serializable {
    private static final long serialVersionUID = 1;
    public ArrayList<FileTimeInfo> fileTimeInfos = new ArrayList<>();

    public int getCountSum() {
        int countSum = 0;
        if (this.fileTimeInfos != null) {
            Iterator it = this.fileTimeInfos.iterator();
            while (it.hasNext()) {
                // Each step adds in long and narrows the result back to int. For example, counts 3
                // and 4 give 7, and a null list gives 0.
                countSum = (int) (((FileTimeInfo) it.next()).count + ((long) countSum));
            }
        }
        return countSum;
    }

    public FileTimeInfo getCoverData(String dateStr) {
        if (this.fileTimeInfos != null) {
            Iterator it = this.fileTimeInfos.iterator();
            while (it.hasNext()) {
                FileTimeInfo info = (FileTimeInfo) it.next();
                // Matches only a non-null date equal to dateStr and returns the first such entry.
                // Entries with a null date are skipped, and a null list or no match returns null.
                if (!(info.date == null || !info.date.equals(dateStr))) {
                    return info;
                }
            }
        }
        return null;
    }
}
