/*
 * Forwards a level tapped in the directory list to loadLevel, which opens that folder with the
 * loading dialog.
 */
package com.cn21.ecloud.common.pathpicker.impl;

class LevelSelectListener implements DirectoryListWorker.ItemClickListener {
    final PathPickerActivity activity;

    LevelSelectListener(PathPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLevelSelected(int level) {
        activity.loadLevel(level);
    }
}
