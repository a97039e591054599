/*
 * Handles clicks for SearchHeaderFragment: a click on View_container hides the search header and
 * opens FileSearchActivity for a result, while any other view id is ignored.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.filesearch.FileSearchActivity;

class SearchHeaderClickListener implements View.OnClickListener {

    final SearchHeaderFragment owner;

    SearchHeaderClickListener(SearchHeaderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.View_container:
                owner.hideSearchHeader();
                Intent searchFileIntent = new Intent(owner.getActivity(), FileSearchActivity.class);
                searchFileIntent.putExtra("ParamSearchRoot", -11L);
                // Request code 1018 must match the check in SearchHeaderFragment.onActivityResult,
                // which adds the header back when the search returns.
                owner.startActivityForResult(searchFileIntent, 1018);
                break;
        }
    }
}
