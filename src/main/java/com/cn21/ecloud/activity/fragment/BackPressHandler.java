package com.cn21.ecloud.activity.fragment;

/**
 * A fragment the host asks first when the back key is pressed.
 */
public interface BackPressHandler {
    /**
     * @return true when the fragment consumed the back press.
     */
    boolean onBackPressed();
}
