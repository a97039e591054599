/*
 * Handles taps on the cloud search bar. Any tap logs a search event. A tap on the bar's container
 * detaches the bar from the fragment and starts the search activity for a result.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.filesearch.FileSearchActivity;
import com.cn21.ecloud.utils.CommonUtils;

class CloudSearchClickListener implements View.OnClickListener {
    final CloudFileSearchFragment fragment;

    CloudSearchClickListener(CloudFileSearchFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.trackEvent("cloud_search", null);

        switch (v.getId()) {
            case R.id.View_container:
                fragment.removeSearchHeader();

                Intent intent = new Intent(fragment.getActivity(), FileSearchActivity.class);
                intent.putExtra("ParamSearchRoot", -11L);
                // Request code 1234 is the value the fragment's onActivityResult checks before it
                // reattaches the bar.
                fragment.startActivityForResult(intent, 1234);

                break;
        }
    }
}
