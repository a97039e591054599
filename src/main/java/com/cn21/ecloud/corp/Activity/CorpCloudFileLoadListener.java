package com.cn21.ecloud.corp.Activity;

import com.cn21.ecloud.utils.FolderPath;

/**
 * Updates the title and header on every folder change, and shows the back view below the root.
 */
class CorpCloudFileLoadListener implements  FolderPath.PathListener {
    final CorpCloudFileActivity activity;

    CorpCloudFileLoadListener(CorpCloudFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPathChanged(FolderPath newPath) {
        activity.setTitle(newPath.getLastName());
        activity.setupHeaderView();
        // Depth 0 is the root, where no back view is shown.
        if (!(newPath.getDepth() == 0))
            this.activity.animateUploadButton();
    }
}
