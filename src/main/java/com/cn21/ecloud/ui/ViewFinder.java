/*
 * Child views found under a parent are cached in a SparseArray kept as that parent's tag, so later
 * calls for the same id skip findViewById.
 */
package com.cn21.ecloud.ui;

import android.util.SparseArray;
import android.view.View;

/**
 * 类名: ViewFinder.java
 * 类的用途: 负责使用SparseArray进行弹性存储,然后再进行View的查找，其中SparseArray相应于HashMap
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parentView, int id) {
        // The parent's tag must be unset or this cache; any other tag object fails the cast.
        SparseArray viewMap = (SparseArray) parentView.getTag();
        if (viewMap == null) {
            viewMap = new SparseArray();
            parentView.setTag(viewMap);
        }
        View childView = (View) viewMap.get(id);
        if (childView == null) {
            childView = parentView.findViewById(id);
            viewMap.put(id, childView);
        }
        return (T) childView;
    }
}
