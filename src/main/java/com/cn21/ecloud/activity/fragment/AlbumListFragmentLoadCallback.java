/*
 * Completion callback for an album-list load: failure records the exception on the fragment and
 * shows it, success clears the recorded error and shows the list, and both end the refresh and
 * load indicators last.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.album.loader.AlbumFileMover;
import com.cn21.ecloud.analysis.bean.AlbumList;

class AlbumListFragmentLoadCallback implements AlbumFileMover.AlbumOperationCallback {
    final AlbumListFragment albumListFragment;

    AlbumListFragmentLoadCallback(AlbumListFragment albumListFragment) {
        this.albumListFragment = albumListFragment;
    }
    @Override public void onFailure(Exception e) {
        albumListFragment.lastError = e;
        albumListFragment.onLoadError(e);
        albumListFragment.stopRefreshAndLoad();
    }
    @Override public void onSuccess(Object result) {
        albumListFragment.lastError = null;
        albumListFragment.showAlbumList((AlbumList) result);
        albumListFragment.stopRefreshAndLoad();
    }
}
