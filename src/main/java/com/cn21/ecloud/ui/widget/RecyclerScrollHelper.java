package com.cn21.ecloud.ui.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Tells a listener of each scroll step of a RecyclerView, with the step before it.
 */
public class RecyclerScrollHelper extends RecyclerView.OnScrollListener {

    public interface ScrollListener {
        /** dx, dy: this scroll step; oldDx, oldDy: the step before (0 for the first). */
        void onScrolled(int dx, int dy, int oldDx, int oldDy);
    }

    private final ScrollListener listener;
    private int lastDx;
    private int lastDy;

    public RecyclerScrollHelper(ScrollListener listener) {
        this.listener = listener;
    }

    public void attach(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (listener != null) {
            listener.onScrolled(dx, dy, lastDx, lastDy);
        }
        lastDx = dx;
        lastDy = dy;
    }
}
