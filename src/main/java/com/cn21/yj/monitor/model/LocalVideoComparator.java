/*
 * Orders LocalVideo items newest first by comparing startTime in reverse.
 */
package com.cn21.yj.monitor.model;

import com.cn21.yj.cloud.model.LocalVideo;

import java.util.Comparator;

public class LocalVideoComparator implements Comparator<LocalVideo> {
    @Override
    public int compare(LocalVideo o1, LocalVideo o2) {
        try {
            return o2.startTime.compareTo(o1.startTime);
        } catch (Exception e) {
            e.printStackTrace();
            // If the comparison throws, the trace is logged and o1 is placed after o2.
            return 1;
        }
    }
}
