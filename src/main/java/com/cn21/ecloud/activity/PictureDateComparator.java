/*
 * Orders LocalFileItems by createDate, newest first, for the sort in ManualImageLoadTask.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.utils.FileArrayUtils.LocalFileItem;

import java.util.Comparator;

class PictureDateComparator implements Comparator {
    final ManualImageLoadTask task;

    PictureDateComparator(ManualImageLoadTask task) {
        this.task = task;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByDate((LocalFileItem) lhs, (LocalFileItem) rhs);
    }

    public int compareByDate(LocalFileItem left, LocalFileItem right) {
        // The arguments are swapped to reverse the order. If left is older, right.compareTo(left)
        // is positive and left sorts after right.
        return right.createDate.compareTo(left.createDate);
    }
}
