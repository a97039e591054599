/*
 * Maps a touch point to an image index by walking the list's visible rows. Each row tagged with an
 * ImgsViewHolder is handed to the worker's hitTestImage, and the first non-negative answer wins;
 * -1 means no hit or no list.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;
import android.widget.ListView;

import com.cn21.ecloud.common.touch.PositionFinder;

/**
 * Hit tests for the picture list.
 */
class PictureDateHitTester implements PositionFinder {
    final PictureDateListWorker worker;
    final ListView listView;

    PictureDateHitTester(PictureDateListWorker worker, ListView listView) {
        this.worker = worker;
        this.listView = listView;
    }

    @Override
    public int indexAt(float x, float y) {
        if (listView == null) {
            return -1;
        }

        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();

        // getChildAt counts from the first visible row, so the loop runs over the visible count.
        // For example, first 10 and last 14 give e = 5 and children 0 to 4.
        for (int i = 0, e = lastVisiblePosition - firstVisiblePosition + 1; i < e; ++i) {
            View child = listView.getChildAt(i);
            if (child == null) {
                continue;
            }
            Object tag = child.getTag();
            // Rows without an ImgsViewHolder tag, such as other row kinds, are skipped rather than
            // tested.
            if (!(tag instanceof PictureDateListWorker.ImgsViewHolder)) {
                continue;
            }
            int index = worker.hitTestImage(
                    (PictureDateListWorker.ImgsViewHolder) tag,
                    x,
                    y);
            if (0 <= index) {
                return index;
            }
        }

        return -1;
    }
}
