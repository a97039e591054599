/*
 * Turns swipes on a list into drag selection while the Selectable is in select mode. A mostly
 * horizontal move anchors on the row under the down point and snapshots the checked set. Each
 * later move restores that snapshot and sets every row from the anchor to the finger's row to the
 * opposite of the anchor's start state. A 90 ms timer posts ScrollPoster runs to the Handler to
 * scroll the list while the finger is past its top or bottom. A tap is passed to
 * GestureCallback.selectItem. Until setSelection and setIndexResolver are called, no touch is
 * handled.
 */
package com.cn21.ecloud.common.touch;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class GestureSelectListener implements View.OnTouchListener {

    /**
     * Movement threshold for both axes: one-sixteenth of the screen width.
     */
    private static final float touchSlop = AppConfig2.screenWidth / 16;
    private WeakReference<AbsListView> listView;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    boolean selecting = false;
    /**
     * The anchor row's checked state at drag start; the dragged range is set to its opposite.
     */
    boolean targetSelected;
    /**
     * Set when the finger moves vertically past the slop before a selection starts; the rest of
     * the gesture is then left to the list.
     */
    boolean verticalMoved = false;
    private int anchorIndex;
    private ScheduledExecutorService scheduler = null;
    private ScrollTimerTask scrollTask = null;
    private ScheduledFuture scrollFuture;
    private Selectable selection;
    private GestureCallback callback;
    private PositionFinder indexResolver;
    private Handler mHandler;

    public GestureSelectListener(GestureCallback callback, AbsListView abslist) {
        this.callback = callback;
        this.listView = new WeakReference<AbsListView>(abslist);
        this.scheduler = ThreadPools.newScheduledThreadPool(1, "onSelectTouchTimer");
        // The no-argument Handler binds to the constructing thread's Looper, so edge scrolling
        // runs on that thread; build this on the UI thread.
        this.mHandler = new Handler();
    }

    private void selectRange(float downX, float downY, float curX, float curY) {
        if (indexResolver == null || selection == null || callback == null)
            return;
        int initialIndex = anchorIndex;
        int finalIndex = indexResolver.indexAt(curX, curY);

        if (initialIndex < 0 || finalIndex < 0)
            return;

        // Restore the checked items saved when the drag began
        selection.exitSelectMode();
        // Example: anchor 3, finger on row 7, anchor at first unchecked, so rows 3 to 7 become
        // checked. Moving back to row 5 restores the snapshot first, so rows 6 and 7 regain their
        // earlier state.
        int minIndex = Math.min(initialIndex, finalIndex);
        int maxIndex = Math.max(initialIndex, finalIndex);
        for (int i = minIndex; i <= maxIndex; i++)
            selection.setItemChecked(i, !targetSelected);
        callback.refreshSelection();
    }

    private void scrollByDistance(AbsListView oldListView, int distance, int duration) {
        Logger2.i(this.getClass().getName(), "smoothScrollByLinear distance:" + distance + ", duration:" + duration);
        // Calls a three-argument smoothScrollBy declared on AbsListView by reflection, passing
        // true. Any failure is logged, and the public two-argument smoothScrollBy is used instead.
        try {
            Method method = AbsListView.class.getDeclaredMethod("smoothScrollBy", int.class, int.class, boolean.class);
            if (method != null) {
                method.setAccessible(true);
                method.invoke(oldListView, distance, duration, true);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
            oldListView.smoothScrollBy(distance, duration);
        }

    }

    private void selectAtPoint(float x, float y) {
        if (indexResolver == null || callback == null || selection == null)
            return;

        int curIndex = indexResolver.indexAt(x, y);
        if (curIndex >= 0) {
            callback.selectItem(curIndex);
        }
    }

    /**
     * Snapshots, anchors and records the anchor's state only when the point hits a row; false
     * means no selection began.
     */
    private boolean beginSelection(float x, float y) {
        if (indexResolver == null || selection == null)
            return false;
        int curIdx = indexResolver.indexAt(x, y);
        if (curIdx >= 0) {
            selection.enterSelectMode();
            targetSelected = selection.isItemChecked(curIdx);
            anchorIndex = curIdx;
            return true;
        }
        return false;
    }

    /**
     * Timer-thread task holding the latest view-relative touch point; run only posts a
     * ScrollPoster, so scrolling happens on the Handler's thread.
     */
    class ScrollTimerTask implements Runnable {
        float touchX;
        float touchY;

        public void setTouch(float x, float y) {
            this.touchX = x;
            this.touchY = y;
        }

        void scrollEdge() {
            edgeScroll(touchX, touchY);
        }
        //处理滑动间隔
        @Override
        public void run() {
            mHandler.post(new ScrollPoster(this));
        }
    }

    /**
     * Scrolls by a 100 ms step per tick while y is past the bottom (down) or above 0 (up), and
     * halts scrolling inside the list. Example with height 1000: y = 1020 gives speed 7 and
     * distance 140; y = -100 gives speed 16 and distance -320.
     */
    final void edgeScroll(float x, float y) {
        AbsListView lv = null;
        if (listView != null)
            lv = listView.get();
        if (lv == null)
            return;
        if (y > lv.getHeight()) {
            int distance = (int) (computeScrollSpeed(y, lv.getHeight()) * lv.getHeight() / 50);
            scrollByDistance(lv, distance, 100);
        } else if (y < 0) {
            int distance = (int) (computeScrollSpeed(y, lv.getHeight()) * -lv.getHeight() / 50);
            scrollByDistance(lv, distance, 100);
        } else {
            lv.smoothScrollBy(0, 0);
        }
    }

    /**
     * Ramps from 1 to 16 over the first 5% of the height past the edge. With height 1000 the ramp
     * is 50 px, so 20 px past gives 1 + 0.4 * 15 = 7.
     */
    private float computeScrollSpeed(float y, float listHeight) {
        float offset;
        if (y > 0)
            offset = Math.abs(y - listHeight);
        else
            offset = Math.abs(y);
        float range = listHeight * 0.05f;
        if (offset < range) {
            return 1 + (offset / range) * 15.0f;
        }
        return 16.0f;
    }

    /**
     * While selecting, the range is recomputed only when the view-relative dy lies inside the
     * list, leaving the outside to edge scrolling, and the move is always consumed. Otherwise a
     * selection starts only when horizontal movement reaches the slop while vertical movement
     * stays under it.
     */
    private boolean handleMove(float dy) {
        if (selecting) {
            if (listView == null || listView.get() == null || (dy >= 0 && dy < listView.get().getHeight()))
                selectRange(downX, downY, lastX, lastY);
            return true;
        } else if (Math.abs(lastY - downY) < touchSlop && Math.abs(lastX - downX) >= touchSlop) {
            if (beginSelection(downX, downY)) {
                selecting = true;
                AbsListView lv = null;
                if (listView != null)
                    lv = listView.get();
                if (lv != null)
                    lv.setFriction(ViewConfiguration.getScrollFriction() * 0.0f); // 将惯性阻力变小
                return true;
            }
            return false;
        }
        return false;
    }

    private boolean isVerticalMove() {
        return Math.abs(lastY - downY) >= touchSlop;
    }

    private boolean isStationary() {
        return Math.abs(lastX - downX) < touchSlop
                && Math.abs(lastY - downY) < touchSlop;
    }

    /**
     * cancel(false) lets a running tick finish; nulling the field lets the next drag schedule a
     * fresh timer.
     */
    private void cancelScrollTask() {
        if (scrollFuture != null) {
            scrollFuture.cancel(false);
            scrollFuture = null;
        }
    }

    /**
     * Halts any scroll and restores the default friction that was zeroed when selection began.
     */
    private void stopScroll() {
        AbsListView lv = null;
        if (listView != null)
            lv = listView.get();
        if (lv != null) {
            lv.smoothScrollBy(0, 0);
            lv.setFriction(ViewConfiguration.getScrollFriction());
        }

        if (indexResolver != null && selection != null) {
        }
    }

    public void setSelection(Selectable selection) {
        this.selection = selection;
    }

    public void setIndexResolver(PositionFinder indexResolver) {
        this.indexResolver = indexResolver;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Outside select mode every event goes to the list untouched.
        if (selection == null || !selection.isSelectMode())
            return false;
        boolean consumed = false;

        switch (event
                .getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                lastX = downX;
                lastY = downY;
                selecting = false;
                verticalMoved = false;
                anchorIndex = -1;
                cancelScrollTask();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (selecting) {
                    stopScroll();
                    selecting = false;
                }
                cancelScrollTask();
                verticalMoved = false;
                break;
            // Handles ACTION_MOVE and any other unlisted action. consumed is true only while a
            // drag selection runs or starts, which stops the list scrolling under the finger.
            default:
                lastX = event.getRawX();
                lastY = event.getRawY();
                /**
                 * 垂直移动滚动事件停止多选
                 */
                if (!verticalMoved && handleMove(event.getY())) {
                    if (scrollTask != null) {
                        scrollTask.setTouch(event.getX(), event.getY());
                    } else {
                        scrollTask = new ScrollTimerTask();
                        scrollTask.setTouch(event.getX(), event.getY());
                    }
                    // The timer is cancelled on every touch down/up, so schedule it again for each drag
                    if (scrollFuture == null) {
                        // Starts after 1 ms and repeats every 90 ms until cancelled on down, up or
                        // cancel.
                        scrollFuture = scheduler.scheduleAtFixedRate(scrollTask, 1, 90, TimeUnit.MILLISECONDS);
                    }
                    consumed = true;
                } else if (isVerticalMove()) {
                    verticalMoved = true;
                }
                break;
            // 处理单击选择状态
            case MotionEvent.ACTION_UP:
                // A finished drag is never also a tap; a tap needs both axes to stay under the
                // slop.
                if (selecting) {
                    stopScroll();
                    selecting = false;
                } else if (isStationary()) {
                    selectAtPoint(lastX, lastY);
                }
                cancelScrollTask();
                verticalMoved = false;
                break;
        }

        return consumed;
    }

    /**
     * selectItem handles taps; refreshSelection follows every range update so the list can redraw.
     */
    public interface GestureCallback {
        void selectItem(int position);

        void refreshSelection();
    }
}
