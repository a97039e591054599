/*
 * Does the same reload as StarFileAddActionListener, but as a plain click handler, so rapid taps
 * each start a request. The current request is copied, given the saved sort and sent with a
 * RefreshCallback for that copy.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListRequest;

class StarFileAddClickListener implements View.OnClickListener {

    StarFileAddClickListener(StarFileFragment paramStarFileFragment) {
        this.starFragment = paramStarFileFragment;
    }

    public void onClick(View paramView) {
        FileListRequest localFileListRequest = starFragment.requestParam.copy();
        starFragment.applySortOrder(starFragment.getActivity(), localFileListRequest);
        starFragment.requestFiles(localFileListRequest, starFragment.new RefreshCallback(localFileListRequest));
    }
    
    final StarFileFragment starFragment;

}
