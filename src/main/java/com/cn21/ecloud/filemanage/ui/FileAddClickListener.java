/*
 * Each accepted click on this listener opens the menu of the header menu holder it was built with,
 * by calling showMenu().
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class FileAddClickListener extends DebouncedClickListener {
    final HomeCloudFileFragment.HeaderMenuHolder holder;

    FileAddClickListener(HomeCloudFileFragment.HeaderMenuHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.holder.showMenu();
    }
}
