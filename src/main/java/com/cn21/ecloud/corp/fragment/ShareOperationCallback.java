/*
 * Receives a download result for the share fragment. On success, it animates the items at
 * selectedPositions in the share list view. On failure, it shows a short fixed toast. In both
 * cases it leaves edit mode afterwards.
 */
package com.cn21.ecloud.corp.fragment;

import android.widget.Toast;

import com.cn21.ecloud.api.DownloadManager;

class ShareOperationCallback implements DownloadManager.DownloadResultCallback {
    final CorpShareFileFragment fragment;

    ShareOperationCallback(CorpShareFileFragment shareFileFragment) {
        fragment = shareFileFragment;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            fragment.animateItems(fragment.mCorpShareListView, fragment.selectedPositions);
            fragment.exitEditMode();
        }
        else {
            Toast.makeText(fragment.getActivity(), "\u64CD\u4F5C\u5931\u8D25", Toast.LENGTH_SHORT).show();
            fragment.exitEditMode();
        }
    }
}
