/*
 * Debounced click handler that opens the network error page using the photo fragment's mContext
 * field rather than getActivity().
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class SettingsNoMultiClickListener extends DebouncedClickListener {
    final PersonalPhotoFragment personalFragment;

    SettingsNoMultiClickListener(PersonalPhotoFragment fragment) {
        super();
        this.personalFragment = fragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        CommonUtils.openNetworkErrorPage(this.personalFragment.mContext);
    }
}
