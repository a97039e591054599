/*
 * Routes a tap in a menu list to the owning GroupFileFragment. The tapped position indexes items,
 * the entry there is handled for target, and the menu is then hidden.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.bean.FolderOrFile;

import java.util.List;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final GroupFileFragment fragment;
    final List items;
    final FolderOrFile target;

    MenuItemClickListener(GroupFileFragment f, List l, FolderOrFile t) {
        fragment = f;
        items = l;
        target = t;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside items are ignored and leave the menu open. items must hold
        // FileMenuUtils.FileMenuItem values, or the cast fails.
        if (position >= 0 && position < items.size()) {
            fragment.handleMenuAction(target, (FileMenuUtils.FileMenuItem) items.get(position));
            fragment.hideMoreMenu();
        }
    }

}
