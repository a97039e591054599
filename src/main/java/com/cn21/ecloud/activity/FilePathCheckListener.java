package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.CheckBox;

import java.io.File;

/**
 * Keeps the activity's selection in step with a row's checkbox.
 */
class FilePathCheckListener implements View.OnClickListener {
    final FilePathActivity.FilePathAdapter adapter;

    FilePathCheckListener(FilePathActivity.FilePathAdapter filePathAdapter) {
        this.adapter = filePathAdapter;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must hold the row position as an Integer, indexing the adapter's
        // files.
        int position = ((Integer) view.getTag()).intValue();
        File file = this.adapter.files.get(position);
        // Reads the state after the click has toggled it, so unchecked means deselect.
        if (!((CheckBox) view).isChecked()) {
            this.adapter.activity.onFileDeselected(file);
        } else {
            this.adapter.activity.onFileSelected(file);
        }
    }
}
