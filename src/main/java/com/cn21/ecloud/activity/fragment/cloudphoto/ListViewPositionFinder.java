/*
 * Maps a touch point to an item index by asking the date list worker to hit-test each visible row
 * whose tag is an image row holder, returning -1 when none matches.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;
import android.widget.ListView;

import com.cn21.ecloud.common.touch.PositionFinder;

class ListViewPositionFinder implements PositionFinder {
    final PersonalPhotoDateListWorker worker;
    final ListView listView;

    ListViewPositionFinder(PersonalPhotoDateListWorker worker, ListView listView) {
        this.worker = worker;
        this.listView = listView;
    }

    @Override
    public int indexAt(float x, float y) {
        if (this.listView != null) {
            int first = this.listView.getFirstVisiblePosition();
            int last = this.listView.getLastVisiblePosition();
            // Visible rows run from first to last inclusive, so the count is last - first + 1;
            // with first 10 and last 14, child indices 0 to 4 are checked.
            for (int i = 0; i < (last - first) + 1; i++) {
                View child = this.listView.getChildAt(i);
                if (child != null) {
                    Object holder = child.getTag();
                    if (holder instanceof PersonalPhotoDateListWorker.ImgsViewHolder) {
                        int result = this.worker.hitTestImage((PersonalPhotoDateListWorker.ImgsViewHolder) holder, x, y);
                        if (result >= 0) {
                            return result;
                        }
                    }
                }
            }
        }
        return -1;
    }
}
