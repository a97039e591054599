/*
 * Opens the file search screen when the search bar container of a FileListSearchFragment is
 * tapped, logging a search event first. Taps on other views are ignored, and the bar is not
 * detached.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.filesearch.FileSearchActivity;
import com.cn21.ecloud.utils.CommonUtils;

class SearchClickListener implements View.OnClickListener {
    final FileListSearchFragment fragment;

    SearchClickListener(FileListSearchFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.View_container:
                CommonUtils.trackEvent("cloud_search", null);

                Intent intent = new Intent(fragment.getActivity(), FileSearchActivity.class);
                intent.putExtra("ParamSearchRoot", -11L);
                // The fragment's onActivityResult does nothing with request code 1234 beyond the
                // base class, so the header is not changed on return.
                fragment.startActivityForResult(intent, 1234);

                break;
        }
    }

}
