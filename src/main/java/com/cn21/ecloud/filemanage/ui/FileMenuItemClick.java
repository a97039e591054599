/*
 * Handles taps on the file's more menu. It maps the tapped row to an entry in menuItems, runs that
 * action on the bound item, then closes the menu.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.bean.FolderOrFile;

import java.util.List;

class FileMenuItemClick implements AdapterView.OnItemClickListener {
    final HomeCloudFileFragment fragment;
    final List menuItems;
    final FolderOrFile item;

    FileMenuItemClick(HomeCloudFileFragment fragment, List menuItems, FolderOrFile item) {
        this.fragment = fragment;
        this.menuItems = menuItems;
        this.item = item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside menuItems are ignored and leave the menu open; for example, position 5
        // with 5 items does nothing.
        if (position >= 0 && position < menuItems.size()) {
            fragment.handleMenuAction(item, (FileMenuUtils.FileMenuItem) menuItems.get(position));
            fragment.hideMoreMenu();
        }
    }
}
