package com.cn21.ecloud.gesture.touch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.gesture.select.TouchHitTester;

/**
 * Drag selection over a photo list in select mode: a finger that goes down on one item and moves
 * onto others sweeps every item passed over to the state opposite to the first item's. Each swept
 * item whose state differs is reported through onItemTouched (the listener toggles it), and
 * onSelectionChanged follows when the finger is lifted. A plain tap is left to the list, and
 * outside select mode the listener consumes nothing.
 */
public class GestureTouchListener implements View.OnTouchListener {

    public interface ListTouchListener {
        void onItemTouched(int position);

        void onSelectionChanged();
    }

    private final ListTouchListener listener;
    private final ListView listView;
    private ItemSelector selector;
    private TouchHitTester hitTester;
    private boolean dragSelectEnabled = true;

    private int startPosition = -1;
    private int lastPosition = -1;
    private boolean dragging = false;
    private boolean targetSelected;

    public GestureTouchListener(ListTouchListener listener, ListView listView) {
        this.listener = listener;
        this.listView = listView;
    }

    public void setSelector(ItemSelector selector) {
        this.selector = selector;
    }

    public void setHitTester(TouchHitTester hitTester) {
        this.hitTester = hitTester;
    }

    public void setDragSelectEnabled(boolean enabled) {
        this.dragSelectEnabled = enabled;
        if (!enabled) {
            reset();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!dragSelectEnabled || selector == null || hitTester == null || !selector.isSelectMode()) {
            reset();
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                startPosition = hitTester.hitTest(event.getRawX(), event.getRawY());
                lastPosition = startPosition;
                return false;
            case MotionEvent.ACTION_MOVE:
                return onMove(hitTester.hitTest(event.getRawX(), event.getRawY()));
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                reset();
                if (wasDragging && listener != null) {
                    listener.onSelectionChanged();
                }
                return wasDragging;
            default:
                return dragging;
        }
    }

    private boolean onMove(int position) {
        if (startPosition < 0) {
            return false;
        }
        if (!dragging) {
            if (position < 0 || position == startPosition) {
                return false;
            }
            dragging = true;
            if (listView != null && listView.getParent() != null) {
                listView.getParent().requestDisallowInterceptTouchEvent(true);
            }
            targetSelected = !selector.isSelected(startPosition);
            sweep(startPosition);
        }
        if (position >= 0 && position != lastPosition) {
            int step = position > lastPosition ? 1 : -1;
            for (int p = lastPosition + step; p != position + step; p += step) {
                sweep(p);
            }
            lastPosition = position;
        }
        return true;
    }

    private void sweep(int position) {
        if (listener != null && selector.isSelected(position) != targetSelected) {
            listener.onItemTouched(position);
        }
    }

    private void reset() {
        startPosition = -1;
        lastPosition = -1;
        dragging = false;
    }
}
