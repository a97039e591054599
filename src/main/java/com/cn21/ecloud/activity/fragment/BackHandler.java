package com.cn21.ecloud.activity.fragment;

/**
 * A page that can take the back key before its host does.
 */
public interface BackHandler {
    /**
     * @return true when the back key was consumed here (a folder level left, a mode closed).
     */
    boolean back();
}
