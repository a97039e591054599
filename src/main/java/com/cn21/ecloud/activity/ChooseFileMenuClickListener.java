/*
 * Single click handler for the file chooser's menu views, dispatching on view id. Back navigates
 * up inside the fragment and closes the screen only when navigateUp returns false. Filter entries
 * dismiss the filter dialog and call sortBy with a category number from 0 to 4. Entries of the
 * more window dismiss it before creating a folder, opening the upload path picker or settings, or
 * reloading the list.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;

class ChooseFileMenuClickListener implements View.OnClickListener {
    final ChooseFileActivity activity;

    ChooseFileMenuClickListener(ChooseFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                // When navigateUp reports false the activity finishes; otherwise the fragment has
                // already handled the back step.
                if (!this.activity.fileFragment.navigateUp()) {
                    this.activity.finish();
                    return;
                }
                return;
            case R.id.select:
                this.activity.showSelectDialog();
                return;
            case R.id.more:
                this.activity.showMoreWindow();
                return;
            case R.id.all_file:
                // Each filter choice dismisses the dialog before calling sortBy, which receives
                // the category number tied to the tapped id: 0 for all files, then 1 to 4 in the
                // order picture, music, video, document.
                this.activity.filterDialog.dismiss();
                this.activity.fileFragment.sortBy(0);
                return;
            case R.id.picture_file:
                this.activity.filterDialog.dismiss();
                this.activity.fileFragment.sortBy(1);
                return;
            case R.id.music_file:
                this.activity.filterDialog.dismiss();
                this.activity.fileFragment.sortBy(2);
                return;
            case R.id.video_file:
                this.activity.filterDialog.dismiss();
                this.activity.fileFragment.sortBy(3);
                return;
            case R.id.doc_file:
                this.activity.filterDialog.dismiss();
                this.activity.fileFragment.sortBy(4);
                return;
            case R.id.close_window:
                this.activity.filterDialog.dismiss();
                return;
            case R.id.create_folder:
                this.activity.moreWindow.dismiss();
                this.activity.fileFragment.createFolder();
                return;
            case R.id.upload:
                this.activity.moreWindow.dismiss();
                intent = new Intent();
                intent.setClass(this.activity, FilePathActivity.class);
                // The upload screen receives the folder currently shown as its parentID extra.
                intent.putExtra("parentID", this.activity.fileFragment.getCurrentFolderId());
                this.activity.startActivity(intent);
                return;
            case R.id.setting:
                this.activity.moreWindow.dismiss();
                intent = new Intent();
                intent.setClass(this.activity, SettingActivity.class);
                this.activity.startActivity(intent);
                return;
            case R.id.reflesh:
                this.activity.moreWindow.dismiss();
                this.activity.fileFragment.reloadList();
                return;
            default:
                return;
        }
    }
}
