/*
 * On a debounced click, only hides the cloud file fragment's more menu; it changes no sort setting
 * itself.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class CloudFileSortListener extends DebouncedClickListener {

    CloudFileSortListener(CloudFileFragment paramCloudFileFragment) {
        this.cloudFragment = paramCloudFileFragment;
    }

    public void onNoMultiClick(View paramView) {
        this.cloudFragment.hideMoreMenu();
    }

    final CloudFileFragment cloudFragment;

}
