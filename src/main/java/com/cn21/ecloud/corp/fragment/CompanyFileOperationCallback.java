/*
 * Receives the boolean result of a DownloadManager operation for the company file fragment and, on
 * either outcome, ends edit mode afterwards.
 */
package com.cn21.ecloud.corp.fragment;

import android.widget.Toast;

import com.cn21.ecloud.api.DownloadManager;

class CompanyFileOperationCallback implements DownloadManager.DownloadResultCallback {
    final CorpCompanyFileFragment fragment;

    CompanyFileOperationCallback(CorpCompanyFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            // On success the rows listed in fragment.selectedPositions are animated before
            // exitEditMode is called.
            fragment.animateSelectedItems(fragment.mCorpListView, fragment.selectedPositions);
            fragment.exitEditMode();
        } else {
            // On failure a short toast replaces the animation.
            Toast.makeText(fragment.getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
            fragment.exitEditMode();
        }
    }
}
