/*
 * Handles a tap in a file's more-menu list. The tapped position picks a menu item, which the
 * fragment applies to the file captured at construction, and then the menu is hidden.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.DebouncedItemClickListener;

import java.util.List;

class CloudFileItemClickListener extends DebouncedItemClickListener {

    CloudFileItemClickListener(CloudFileFragment paramCloudFileFragment, List<FileMenuUtils.FileMenuItem> paramList, FolderOrFile paramFolderOrFile) {
        this.cloudFragment = paramCloudFileFragment;
        this.items = paramList;
        this.file = paramFolderOrFile;
    }

    public void onDebouncedItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // A position outside the item list, for example -1 or items.size(), is ignored, and the
        // menu stays open.
        if ((paramInt < 0) || (paramInt >= this.items.size()))
            return;

        this.cloudFragment.handleMenuAction(this.file, this.items.get(paramInt));
        this.cloudFragment.hideMoreMenu();
    }

 final CloudFileFragment cloudFragment;
 final List<FileMenuUtils.FileMenuItem> items;
 final FolderOrFile file;
}
