package com.cn21.ecloud.smartalbum.listworker;

import android.view.View;
import android.widget.ListView;

import com.cn21.ecloud.gesture.select.TouchHitTester;

/**
 * Finds the photo under a touch point among the visible rows of the photo list, for selecting
 * photos by dragging over them.
 */
class PhotoWindowSelectListener implements TouchHitTester {
    final YtPhotoFileListWorker worker;
    final ListView listView;

    PhotoWindowSelectListener(YtPhotoFileListWorker worker, ListView listView) {
        this.worker = worker;
        this.listView = listView;
    }

    /** The flat index of the photo at the screen point, or -1 when there is none. */
    @Override
    public int hitTest(float x, float y) {
        if (listView == null) {
            return -1;
        }
        int count = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;
        for (int i = 0; i < count; i++) {
            View child = listView.getChildAt(i);
            if (child != null && child.getTag() instanceof YtPhotoFileListWorker.ImgsViewHolder) {
                int index = worker.findImageAt((YtPhotoFileListWorker.ImgsViewHolder) child.getTag(), x, y);
                if (index >= 0) {
                    return index;
                }
            }
        }
        return -1;
    }
}
