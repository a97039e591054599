package com.cn21.ecloud.common.base;

/**
 * Told how a list's pull or scroll goes: its state, and how far it has moved.
 */
public interface ScrollListener {
    enum ScrollState {
        IDLE, SCROLLING
    }

    void onScrollStateChanged(ScrollState state);

    /** How far the list has been pulled or scrolled, in pixels. */
    void onScrollDistance(float distance);
}
