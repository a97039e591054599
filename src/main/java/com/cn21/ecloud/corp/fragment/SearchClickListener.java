/*
 * Opens the company file search activity scoped to the folder and space currently shown, then
 * closes the right menu.
 */
package com.cn21.ecloud.corp.fragment;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.corp.Activity.CorpFileSearchActivity;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class SearchClickListener extends DebouncedClickListener {
    final CorpCompanyFileFragment.FileMenuHelper host;

    SearchClickListener(CorpCompanyFileFragment.FileMenuHelper host) {
        this.host = host;
    }

    @Override
    public void onNoMultiClick(View v) {
        Intent intent = new Intent(host.fragment.getActivity(), CorpFileSearchActivity.class);
        // The search root is the current request's folderId, and the space token is passed along
        // so the search gets the same space as the open folder.
        intent.putExtra("ParamSearchRoot", host.fragment.currentRequest.folderId);
        intent.putExtra("ParamSpaceToken", host.fragment.currentRequest.spaceToken);
        host.fragment.startActivity(intent);

        host.dismissRightMenu();
    }
}
