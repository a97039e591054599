/*
 * Maps a touch point to the index of an image in the picture list by asking each visible row's
 * holder whether it contains the point; -1 means no image was hit.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.view.View;
import android.widget.ListView;

import com.cn21.ecloud.common.touch.PositionFinder;

/**
 * 根据触点坐标查找图片位置
 *
 */
class PicHitTester implements PositionFinder
{
    final CategoryPicListWorker worker;
    /**
     * Not final, and while it is null every lookup returns -1.
     */
    ListView listView;
    
    PicHitTester(CategoryPicListWorker worker, ListView listView)
    {
        this.worker = worker;
        this.listView = listView;
    }
    
    @Override
    public int indexAt(float x, float y)
    {
        if (listView == null)
        {
            return -1;
        }
        int fvp = listView.getFirstVisiblePosition();
        int lvp = listView.getLastVisiblePosition();
        
        // The number of visible rows is last minus first plus one, and getChildAt counts from the
        // first visible row, so ix starts at 0; for example, positions 10 to 13 map to children 0
        // to 3.
        for (int ix = 0; ix < (lvp - fvp + 1); ++ix)
        {
            View child = listView.getChildAt(ix);
            // Children that are null or whose tag is not an ImgsViewHolder are skipped.
            if (child != null && child.getTag() instanceof CategoryPicListWorker.ImgsViewHolder)
            {
                CategoryPicListWorker.ImgsViewHolder holder = (CategoryPicListWorker.ImgsViewHolder)child.getTag();
                int index = CategoryPicListWorker.hitTestImageIndex(worker, holder, x, y);
                // The first row that reports a non-negative index wins.
                if (index >= 0)
                {
                    return index;
                }
            }
        }
        
        return -1;
    }
}
