/*
 * Handles debounced clicks in the more-menu list. It maps the clicked position to a
 * FileMenuUtils.FileMenuItem in the given list, applies that item to the bound file and closes the
 * menu.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.ui.widget.DebouncedItemClickListener;

import java.util.List;

class OpeningDownloadItemClickListener extends DebouncedItemClickListener {

    final OpeningDownloadActivity activity;
    final List items;
    final FolderOrFile file;

    OpeningDownloadItemClickListener(OpeningDownloadActivity activity, List items, FolderOrFile file) {
        this.activity = activity;
        this.items = items;
        this.file = file;
    }

    @Override
    public void onDebouncedItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside 0 to items.size()-1, such as -1 or items.size(), are ignored.
        if (position >= 0 && position < items.size()) {
            // The list is raw, so this cast relies on callers supplying only FileMenuItem
            // elements.
            FileMenuUtils.FileMenuItem item = (FileMenuUtils.FileMenuItem) items.get(position);
            activity.onMenuItemSelected(file, item);
            activity.hideMoreMenu();
        }
    }
}
