/*
 * Maps a clicked position to its folder path and starts LocalImageList2Activity with that path,
 * the file type and the upload parameters, then closes the folder screen.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.listworker.LocalFolderListWorker;

/**
 * Opens the image list of the clicked local folder.
 */
class LocalFolderItemCallback implements LocalFolderListWorker.FolderClickListener {

    final LocalFolderLoadTask loadTask;

    LocalFolderItemCallback(LocalFolderLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onFolderClick(int position) {
        // position indexes folderList, which LocalFolderLoadTask fills before it creates the list
        // worker that calls back here.
        String folderPath = loadTask.activity.folderList.get(position).folderPath;
        Intent intent = new Intent(loadTask.activity, LocalImageList2Activity.class);
        intent.putExtra("ImageFolderPath", folderPath);
        intent.putExtra("FileType", loadTask.activity.fileType);
        intent.putExtra("UploadParam", loadTask.activity.uploadParam);
        loadTask.activity.startActivity(intent);
        // Sets the right-in, left-out slide pair right after startActivity, before finish closes
        // this screen.
        loadTask.activity.overridePendingTransition(R.anim.activity_translate_right_in, R.anim.activity_translate_left_out);
        loadTask.activity.helper.notifyDataSetChanged();
        loadTask.activity.finish();
    }
}
