package com.cn21.yj.device.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The gap around the device cards of a list: 12dp at the sides and below each card, and above the
 * first one.
 */
public class DeviceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public DeviceItemDecoration(Context context) {
        space = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? space : 0;
    }
}
