/*
 * Handles clicks on the search header container: it hides the header and opens file search with
 * root -11 under request code 1. Clicks on other view ids are ignored.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.filesearch.FileSearchActivity;

class SearchHeaderClickListener2 implements View.OnClickListener {
    final SearchHeaderFragment2 fragment;

    SearchHeaderClickListener2(SearchHeaderFragment2 searchHeaderFragment2) {
        fragment = searchHeaderFragment2;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.View_container:
                // The header stays hidden while search is open, and
                // SearchHeaderFragment2.onActivityResult shows it again on return.
                fragment.headerView.setVisibility(View.GONE);
                Intent intent = new Intent(fragment.getActivity(), FileSearchActivity.class);
                intent.putExtra("ParamSearchRoot", -11L);
                fragment.startActivityForResult(intent, 1);
                return;
            default:
                return;
        }
    }
}
