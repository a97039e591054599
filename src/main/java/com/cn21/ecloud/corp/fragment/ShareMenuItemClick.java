/*
 * Click handler that asks the share fragment's ActionBarHelper to show its menu. It runs through
 * DebouncedClickListener's onNoMultiClick hook.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ShareMenuItemClick extends DebouncedClickListener {
    final CorpShareFileFragment.ActionBarHelper callback;

    ShareMenuItemClick(CorpShareFileFragment.ActionBarHelper actionbarhelper) {
        callback = actionbarhelper;
    }

    @Override
    public void onNoMultiClick(View view) {
        callback.showMenu();
    }
}
