/*
 * Handles taps on a file row's check box in the file chooser, keeps at most one file selected, and
 * refreshes the fragment's selection state after every tap.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.CheckBox;

import com.cn21.ecloud.bean.FolderOrFile;

class ChooseFileCheckClickListener implements View.OnClickListener {
    final ChooseFileFragment fragment;

    ChooseFileCheckClickListener(ChooseFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v;
        // The check box's tag must hold the row's Integer position in items. Folder rows never
        // enter or leave the selection.
        int position = ((Integer) checkBox.getTag()).intValue();
        FolderOrFile item = this.fragment.items.get(position);
        // single selection: a newly checked file replaces the previous one
        if (checkBox.isChecked()) {
            if (item.isFile) {
                this.fragment.selectionManager.clear();
                this.fragment.selectionManager.add(item.nfile.id, item.nfile.name, true, position);
            }
        } else if (item.isFile) {
            this.fragment.selectionManager.remove(item.nfile.id);
        }
        this.fragment.updateSelectionState();
    }
}
