/*
 * Turns a debounced item click into the file menu item at that position. The menu view then
 * handles that item for the stored file, and the menu is dismissed.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;

import java.util.List;

class MoreMenuItemClickListener extends DebouncedItemClickListener {
    final List items;
    final FolderOrFile file;
    final MoreMenuView moreMenuView;

    MoreMenuItemClickListener(MoreMenuView moreMenuView, List items, FolderOrFile file) {
        this.moreMenuView = moreMenuView;
        this.items = items;
        this.file = file;
    }

    @Override
    public void onDebouncedItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position outside the items list is ignored, and the menu stays open.
        if (position < 0 || position >= items.size()) return;

        FileMenuUtils.FileMenuItem menuItem = (FileMenuUtils.FileMenuItem) items.get(position);
        moreMenuView.handleMenuItem(file, menuItem);

        moreMenuView.dismissMenu();
    }
}
