/*
 * Sorts strings in descending natural order by comparing rhs to lhs, so "b" comes before "a". A
 * null string throws.
 */
package com.cn21.ecloud.activity;

import java.util.Comparator;

class ReverseStringComparator implements Comparator<String> {
    final ManualImageHelperActivity activity;

    ReverseStringComparator(ManualImageHelperActivity manualImageHelperActivity) {
        this.activity = manualImageHelperActivity;
    }

    @Override
    public int compare(String lhs, String rhs) {
        return rhs.compareTo(lhs);
    }
}
