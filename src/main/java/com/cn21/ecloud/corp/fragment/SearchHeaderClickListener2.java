/*
 * Opens the corp file search screen when the search header's container is tapped, passing the
 * current folder id and space token.
 */
package com.cn21.ecloud.corp.fragment;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.corp.Activity.CorpFileSearchActivity;

class SearchHeaderClickListener2 implements View.OnClickListener {
    final CorpShareFileSearchFragment fragment;

    SearchHeaderClickListener2(CorpShareFileSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View paramView) {
        // Only the View_container id is handled; clicks from other views do nothing.
        switch (paramView.getId()) {
            case R.id.View_container: {
                // The header is detached before launching, and onActivityResult attaches it again
                // for request code 1234.
                fragment.hideSearchHeader();

                Intent intent = new Intent(fragment.getActivity(), CorpFileSearchActivity.class);
                intent.putExtra("ParamSearchRoot", fragment.currentRequest.folderId);
                intent.putExtra("ParamSpaceToken", fragment.currentRequest.spaceToken);
                fragment.startActivityForResult(intent, 1234);
                break;
            }
        }
    }
}
