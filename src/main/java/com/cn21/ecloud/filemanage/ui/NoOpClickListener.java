/*
 * Click listener bound to the home file fragment whose onClick performs no action at all.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final HomeCloudFileFragment fragment;

    NoOpClickListener(HomeCloudFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
