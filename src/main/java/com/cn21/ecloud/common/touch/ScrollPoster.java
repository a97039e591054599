/*
 * Runnable that the timer thread posts to the Handler; its run calls scrollEdge on the wrapped
 * ScrollTimerTask with that task's latest touch point.
 */
package com.cn21.ecloud.common.touch;

/**
 * 在 Handler 线程上执行边缘滚动
 */
class ScrollPoster implements Runnable {
    final GestureSelectListener.ScrollTimerTask outer;
    ScrollPoster(GestureSelectListener.ScrollTimerTask task) {
        this.outer = task;
    }
    @Override
    public void run() {
        outer.scrollEdge();
    }
}
