/*
 * ViewPager for adapters that pad the real pages with one extra page at each end; it loops once
 * the adapter has at least 4 pages. When scrolling settles on a padding page, it jumps without
 * animation to the matching real page: getCount()-1 goes to 1, and 0 goes to getCount()-2. A
 * background thread advances one page every 5 seconds while autoScrollEnabled is set. Touches
 * clear that flag on down and set it again on up. setAdapter must run first, since it creates the
 * thread, the page listener and the data observer that attach and detach use.
 */
package com.cn21.ecloud.ui.widget.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 1. loop查看
 * 2. 自动滚动
 */
public class LoopViewPager extends ViewPager {
    private boolean autoScrollEnabled;
    private AutoScrollTask autoScrollTask;

    private LoopObserver loopObserver;

    private boolean compactScroll = false;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns 0 when no adapter is set, which the 4-page checks treat as too small to loop.
     */
    private int getCount() {
        int count = 0;
        PagerAdapter adapter = getAdapter();
        if (adapter != null) {
            count = adapter.getCount();
        }
        return count;
    }

    private void registerLoopObserver() {
        loopObserver = new LoopObserver();
        loopObserver.setRegistered(true);

        PagerAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(loopObserver);
        }
    }

    private void scrollToFirstPage() {
        // The jump is posted so it runs after the current scroll callback or layout pass. Page 1
        // is the first real page.
        post(() -> setCurrentItem(1, false));
    }

    private void scrollToLastPage() {
        post(() -> {
            PagerAdapter adapter = getAdapter();
            if (adapter != null) {
                // This is the last real page, just before the trailing padding page; with 5 pages
                // it is page 3.
                setCurrentItem(adapter.getCount() - 2, false);
            }
        });
    }

    private void checkLoopPosition() {
        // Four pages means two real pages plus the two padding pages. Smaller adapters neither
        // loop nor auto-scroll.
        if (getCount() >= 4) {
            scrollToFirstPage();
            enableAutoScroll();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the flag changes here. The thread keeps sleeping and simply skips its turn
            // while the flag is false.
            disableAutoScroll();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL
                || ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
            enableAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void stopAutoScroll() {
        if (autoScrollTask != null) {
            // cancel only sets a flag, so the thread ends once its current 5-second sleep
            // finishes.
            autoScrollTask.cancel();
        }
        autoScrollTask = null;
    }

    public void enableAutoScroll() {
        autoScrollEnabled = true;
    }

    public void disableAutoScroll() {
        autoScrollEnabled = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A non-null adapter means setAdapter ran and created loopObserver. The registered flag
        // keeps attach and detach from registering or unregistering the observer twice.
        if (getAdapter() != null && !loopObserver.isRegistered()) {
            getAdapter().registerDataSetObserver(loopObserver);
            loopObserver.setRegistered(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getAdapter() != null && loopObserver.isRegistered()) {
            getAdapter().unregisterDataSetObserver(loopObserver);
            loopObserver.setRegistered(false);
        }
    }

    @Override
    public void setAdapter(PagerAdapter pagerAdapter) {
        super.setAdapter(pagerAdapter);

        // Each call replaces the auto-scroll thread and adds another listener.
        stopAutoScroll();
        startAutoScroll();

        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (getCount() < 4) {
                    return;
                }

                //紧凑模式
                if (compactScroll) {
                    // Compact mode jumps before the pager settles. Dragging from the last real
                    // page (getCount()-2) toward the padding page jumps to page 1 once the drag is
                    // more than 90% across. Being within 10% of padding page 0 jumps to the last
                    // real page.
                    if (position == getCount() - 2) {//左滑到第一个的时候
                        if (positionOffset > 0.9 && positionOffset < 1) {
                            scrollToFirstPage();
                            return;
                        }
                    } else if (position == 0) {//右滑到最后一个时候
                        if (positionOffset > 0.0F && positionOffset < 0.1) {
                            scrollToLastPage();
                            return;
                        }
                    }
                }

                // An offset of 0 means the pager rests exactly on that page. For 5 pages, settling
                // on page 4 jumps to page 1, and settling on page 0 jumps to page 3.
                if (position == getCount() - 1 && positionOffset == 0) {
                    scrollToFirstPage();
                } else if (position == 0 && positionOffset == 0) {
                    scrollToLastPage();
                }
            }
        });

        // The observer is registered before checkLoopPosition, so later data changes rerun the
        // same check.
        registerLoopObserver();
        checkLoopPosition();
    }

    public void setUseCompactScroll(boolean enable) {
        compactScroll = enable;
    }

    public void startAutoScroll() {
        autoScrollTask = new AutoScrollTask();
        autoScrollTask.start();
    }

    class AutoScrollTask extends Thread {

        private volatile boolean cancelled = false;

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            while (!cancelled) {
                try {
                    // An interrupt only prints a stack trace and the loop goes on; the cancelled
                    // flag is checked again after the sleep.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (autoScrollEnabled && !cancelled) {
                    // Ends the thread for good when the adapter is too small, so auto-scroll does
                    // not resume until startAutoScroll runs again.
                    if (getCount() < 4) {
                        return;
                    }
                    // Moves to the next page on the UI thread, animated unless it wraps to 0. For
                    // 5 pages, page 3 goes to page 4 with animation, and the scroll listener then
                    // jumps to page 1.
                    post(() -> setCurrentItem((getCurrentItem() + 1) % getCount(),
                            ((getCurrentItem() + 1) % getCount()) != 0));
                }
            }
        }
    }

    private class LoopObserver extends DataSetObserver {
        private boolean registered = false;

        public void setRegistered(boolean registered) {
            this.registered = registered;
        }

        @Override
        public void onChanged() {
            // With at least 4 pages, every data change puts the pager back on page 1 and turns
            // auto-scroll on.
            checkLoopPosition();
        }

        public boolean isRegistered() {
            return registered;
        }
    }
}
