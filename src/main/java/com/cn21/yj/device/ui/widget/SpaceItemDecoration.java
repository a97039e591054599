package com.cn21.yj.device.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * The gap between the items of a list. With mode 0 every item has the gap below it; with mode 1
 * the last item has none.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final float density;
    private int space;
    private int count;
    private int mode;

    public SpaceItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * A gap of the given pixels below every item.
     */
    public SpaceItemDecoration(int spacePx) {
        density = 1;
        space = spacePx;
        count = -1;
    }

    /** The gap in dp. */
    public void setSpace(int dp) {
        space = (int) (dp * density + 0.5f);
    }

    public void setData(List<?> data, int mode) {
        this.count = data == null ? 0 : data.size();
        this.mode = mode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == count - 1;
        outRect.bottom = mode == 1 && last ? 0 : space;
    }
}
