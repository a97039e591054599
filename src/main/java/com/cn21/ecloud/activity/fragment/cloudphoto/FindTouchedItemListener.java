/*
 * Maps a touch point to a photo position by scanning the ListView's attached rows and asking the
 * worker to hit-test each photo row's view holder; -1 means no photo was hit.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;
import android.widget.ListView;

import com.cn21.ecloud.common.touch.PositionFinder;

class FindTouchedItemListener implements PositionFinder {
    final UnknownTimePhotoListWorker worker;
    final ListView listView;

    FindTouchedItemListener(UnknownTimePhotoListWorker worker, ListView listView) {
        this.worker = worker;
        this.listView = listView;
    }

    @Override
    public int indexAt(float x, float y) {
        if (listView == null)
            return -1;

        int firstItemIndex = listView.getFirstVisiblePosition();
        int lastItemIndex = listView.getLastVisiblePosition();

        // The visible count is last minus first plus one. For example, positions 10 to 14 give 5
        // children, scanned from index 0 because getChildAt is relative to the first visible row.
        for (int index = 0; index < lastItemIndex - firstItemIndex + 1; index++) {
            View view = listView.getChildAt(index);

            if (view == null) continue;
            Object tag = view.getTag();
            if (!(tag instanceof UnknownTimePhotoListWorker.ImgsViewHolder)) continue;

            int pos = worker.hitTestPhoto((UnknownTimePhotoListWorker.ImgsViewHolder) tag, x, y);
            if (pos >= 0) return pos;
        }

        return -1;
    }
}
