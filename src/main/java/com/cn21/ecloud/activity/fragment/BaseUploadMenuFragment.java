package com.cn21.ecloud.activity.fragment;

/**
 * Base of the pages shown under the upload menu's tab bar; the tab bar reports the chosen tab to
 * its OnTabSelectedListener.
 */
public abstract class BaseUploadMenuFragment extends BaseTrackedFragment {

    /**
     * Receives the index of the chosen tab. It is the tab bar's listener type, so one can be added
     * to an UploadTabBar.
     */
    public interface OnTabSelectedListener
            extends com.cn21.ecloud.activity.fragment.uploadmenu.OnTabSelectedListener {
    }
}
