/*
 * Orders strings in reverse lexicographic order, so a sorted map keyed by these strings iterates
 * from largest key to smallest.
 */
package com.cn21.ecloud.activity.fragment;

import java.util.Comparator;

class DateDescComparator implements Comparator<String> {
    final ImageListFragment fragment;

    DateDescComparator(ImageListFragment imageListFragment) {
        fragment = imageListFragment;
    }

    public int compare(String s, String s2) {
        return s2.compareTo(s);
    }
}
