/*
 * Handles clicks on the cloud file picker's top bar by choosing an action from the clicked view's
 * id: back, toggle select-all, close the activity, or add the selected files.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.R;

class TopBarClickListener implements View.OnClickListener {
    final ChooseCloudFileFragment fragment;
    TopBarClickListener(ChooseCloudFileFragment c1) { fragment = c1; }
    @Override
    public void onClick(View view) {
        // Clicks on any view without a matching id fall to default and are ignored.
        switch (view.getId()) {

            case R.id.head_left_llyt:
                fragment.activity.onBackPressed();
                break;
            case R.id.select_tv:
                fragment.toggleSelectAll();
                break;
            case R.id.cancel_tv:
                fragment.getActivity().finish();
                break;
            case R.id.add_tv:
                fragment.addSelectedFiles();
                break;
            default:
                break;
        }
    }
}
