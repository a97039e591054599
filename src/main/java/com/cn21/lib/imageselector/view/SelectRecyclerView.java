package com.cn21.lib.imageselector.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cn21.lib.imageselector.R;

/**
 * The picture grid. A tap on a picture's check mark binds (checks or unchecks) it, a tap elsewhere
 * on it clicks it; a long press picks the picture under the finger and starts a drag over which
 * each picture passed is handed to the listener, until the finger lifts.
 */
public class SelectRecyclerView extends RecyclerView {

    public interface ItemEventListener {
        boolean onItemPress(int position, View itemView);

        boolean onItemDrag(int position, View itemView);

        boolean onItemRelease(int position, View itemView);

        boolean onItemClick(int position, View itemView);

        boolean onTouchCancel();

        boolean onItemBind(int position, ImageView checkView);
    }

    private ItemEventListener listener;
    private boolean dragging;
    private int lastDragPosition = NO_POSITION;
    private final GestureDetector detector;

    public SelectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View item = findChildViewUnder(e.getX(), e.getY());
                if (item == null || listener == null) {
                    return false;
                }
                int position = getChildAdapterPosition(item);
                View check = item.findViewById(R.id.iv_item_check);
                if (check != null && hits(check, e)) {
                    return listener.onItemBind(position, (ImageView) check);
                }
                return listener.onItemClick(position, item);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View item = findChildViewUnder(e.getX(), e.getY());
                if (item == null || listener == null) {
                    return;
                }
                int position = getChildAdapterPosition(item);
                listener.onItemPress(position, item);
                listener.onItemRelease(position, item);
                dragging = true;
                lastDragPosition = position;
            }
        });
    }

    public void setItemListener(ItemEventListener listener) {
        this.listener = listener;
    }

    private boolean hits(View view, MotionEvent e) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        int[] origin = new int[2];
        getLocationOnScreen(origin);
        return rect.contains((int) e.getX() + origin[0], (int) e.getY() + origin[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        detector.onTouchEvent(e);
        int action = e.getActionMasked();
        if (dragging && action == MotionEvent.ACTION_MOVE) {
            View item = findChildViewUnder(e.getX(), e.getY());
            int position = item == null ? NO_POSITION : getChildAdapterPosition(item);
            if (position != NO_POSITION && position != lastDragPosition) {
                lastDragPosition = position;
                listener.onItemDrag(position, item);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean wasDragging = dragging;
            dragging = false;
            lastDragPosition = NO_POSITION;
            if (listener != null) {
                listener.onTouchCancel();
            }
            if (wasDragging) {
                return true;
            }
        }
        return super.onTouchEvent(e);
    }
}
