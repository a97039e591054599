package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh list that keeps the header row of the section on screen pinned at its top: a
 * copy of that row (the shadow) is drawn over the list, and pushed up by the next section header.
 * Rows are section headers when the adapter, a PinnedSectionAdapter, says so for their view type.
 */
public class PinnedSectionListView extends XListView {
    /** An adapter that tells which view types are section headers. */
    public interface PinnedSectionAdapter {
        boolean isPositionSelectable(int viewType);
    }

    /** The caller's own scroll listener, called before the shadow is updated. */
    AbsListView.OnScrollListener delegateScrollListener;

    private final PinnedSectionDataObserver dataObserver = new PinnedSectionDataObserver(this);
    private ListAdapter observedAdapter;

    private View shadowView;
    private int shadowPosition = -1;
    private int translateY;

    public PinnedSectionListView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(new PinnedSectionScrollListener(this));
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        this.delegateScrollListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        destroyPinnedShadow();
        super.setAdapter(adapter);
    }

    /** Whether rows of viewType are section headers, as the (possibly wrapped) adapter says. */
    public static boolean isItemViewTypePinned(ListAdapter adapter, int viewType) {
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionAdapter
                && ((PinnedSectionAdapter) adapter).isPositionSelectable(viewType);
    }

    /** The position of the nearest section header at or above fromPosition, or -1. */
    int findCurrentSectionPosition(int fromPosition) {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return -1;
        }
        for (int position = Math.min(fromPosition, adapter.getCount() - 1); position >= 0; position--) {
            if (isItemViewTypePinned(adapter, adapter.getItemViewType(position))) {
                return position;
            }
        }
        return -1;
    }

    /** Pins the header at sectionPosition, pushed up by the next header if that is near. */
    void ensureShadowForPosition(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
        if (visibleItemCount < 2) {
            destroyPinnedShadow();
            return;
        }
        if (shadowView != null && shadowPosition != sectionPosition) {
            destroyPinnedShadow();
        }
        if (shadowView == null) {
            createPinnedShadow(sectionPosition);
        }
        translateY = 0;
        ListAdapter adapter = getAdapter();
        int last = Math.min(firstVisibleItem + visibleItemCount, adapter.getCount());
        for (int position = firstVisibleItem + 1; position < last; position++) {
            if (isItemViewTypePinned(adapter, adapter.getItemViewType(position))) {
                View next = getChildAt(position - firstVisibleItem);
                if (next != null) {
                    int bottom = shadowView.getHeight() + getPaddingTop();
                    if (next.getTop() < bottom) {
                        translateY = next.getTop() - bottom;
                    }
                }
                break;
            }
        }
        invalidate();
    }

    private void createPinnedShadow(int position) {
        View view = getAdapter().getView(position, null, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        shadowView = view;
        shadowPosition = position;
    }

    void destroyPinnedShadow() {
        if (shadowView != null) {
            shadowView = null;
            shadowPosition = -1;
            translateY = 0;
            invalidate();
        }
    }

    /** Rebuilds the shadow from the rows now on screen. */
    void recreatePinnedShadow() {
        destroyPinnedShadow();
        ListAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 0) {
            int first = getFirstVisiblePosition();
            int section = findCurrentSectionPosition(first);
            if (section != -1) {
                ensureShadowForPosition(section, first, getLastVisiblePosition() - first + 1);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new PinnedSectionRefreshRunnable(this));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + translateY);
            canvas.clipRect(0, 0, shadowView.getWidth(), shadowView.getHeight());
            shadowView.draw(canvas);
            canvas.restore();
        }
    }
}
