/*
 * Debounced reload of the star file list, with the same steps as StarFileAddActionListener. A copy
 * of the current request gets the saved sort order and is requested with a RefreshCallback bound
 * to that copy, keeping its page settings.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListRequest;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class StarFileAddMenuListener extends DebouncedClickListener {

    StarFileAddMenuListener(StarFileFragment paramStarFileFragment) {
        this.starFragment = paramStarFileFragment;
    }

    @Override
    public void onNoMultiClick(View paramView) {
        FileListRequest localFileListRequest = starFragment.requestParam.copy();
        starFragment.applySortOrder(starFragment.getActivity(), localFileListRequest);
        starFragment.requestFiles(localFileListRequest, starFragment.new RefreshCallback(localFileListRequest));
    }
    
    final StarFileFragment starFragment;

}
