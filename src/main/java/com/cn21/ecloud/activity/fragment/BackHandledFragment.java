package com.cn21.ecloud.activity.fragment;

/**
 * Marks a fragment (or screen) that handles the back key itself; the host activity asks it
 * first with back() and only finishes when that returns false.
 */
public interface BackHandledFragment {
    /**
     * @return true when the back key was consumed.
     */
    boolean back();
}
