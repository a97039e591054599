/*
 * Handles taps on the search header's container view. It detaches the header, then opens the
 * search activity rooted at the fragment's current folder id and space token. Request code 1234
 * lets CompanySearchHeaderFragment.onActivityResult put the header back, and any other view id is
 * ignored.
 */
package com.cn21.ecloud.corp.fragment;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.corp.Activity.CorpFileSearchActivity;

class SearchHeaderClickListener implements View.OnClickListener {
    final CompanySearchHeaderFragment fragment;

    SearchHeaderClickListener(CompanySearchHeaderFragment companysearchheaderfragment) {
        fragment = companysearchheaderfragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.View_container:
            fragment.removeSearchHeader();
            Intent intent2 = new Intent(fragment.getActivity(), CorpFileSearchActivity.class);
            intent2.putExtra("ParamSearchRoot", fragment.currentRequest.folderId);
            intent2.putExtra("ParamSpaceToken", fragment.currentRequest.spaceToken);
            fragment.startActivityForResult(intent2, 1234);
            break;
        default:
            break;
        }
    }
}
