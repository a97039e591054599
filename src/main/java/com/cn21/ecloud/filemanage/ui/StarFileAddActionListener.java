/*
 * On a debounced click, reloads the star file list. It copies the current request, applies the
 * saved sort order to the copy and requests it with a RefreshCallback bound to that copy. Unlike
 * SelectionAddToTransferListener, it keeps the copy's page number and page size.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListRequest;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class StarFileAddActionListener extends DebouncedClickListener {

    StarFileAddActionListener(StarFileFragment paramStarFileFragment) {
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
