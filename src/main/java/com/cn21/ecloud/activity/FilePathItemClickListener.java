/*
 * A tapped directory clears the selection and opens that folder; a tapped file toggles its check
 * box and hands it to the adapter's check listener.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class FilePathItemClickListener implements AdapterView.OnItemClickListener {
    final FilePathActivity activity;
    FilePathItemClickListener(FilePathActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){

        // The position indexes displayFiles directly, so the list must have no header rows.
        File file = activity.displayFiles.get(position);
        if(file.isDirectory()){
            activity.clearSelection();
            activity.navigateTo(file.getPath());

        }else{
            FilePathActivity.FilePathAdapter.ViewHolder holder = (FilePathActivity.FilePathAdapter.ViewHolder) view.getTag();
            // A row with no holder or a hidden check box is not selectable and is ignored.
            if(holder == null || !holder.action.isShown())
                return;
            holder.action.toggle();
            activity.adapter.checkListener.onClick(holder.action);
        }
    }
}
