/*
 * Click listener that closes the home file fragment's more menu by calling hideMoreMenu.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class HideMenuClickListener2 implements View.OnClickListener {
    final HomeCloudFileFragment fragment;

    HideMenuClickListener2(HomeCloudFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideMoreMenu();
    }
}
