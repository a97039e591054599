/*
 * Callback for UploadTabBar that receives the 1-based index of a newly selected tab.
 */
package com.cn21.ecloud.activity.fragment.uploadmenu;

public interface OnTabSelectedListener {
    public void onTabSelected(int index);
}
