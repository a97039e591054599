/*
 * Callback that receives the index of a newly selected tab.
 */
package com.cn21.ecloud.cloudbackup.ui.manual;

public interface OnTabItemSelectedChangedListener {
    void onChanged(int index);

}
