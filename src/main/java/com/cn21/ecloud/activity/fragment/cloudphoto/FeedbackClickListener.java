/*
 * Opens the feedback screen from the fragment's context and then removes the fragment's error
 * header, so the header does not stay up after the user reports the problem.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class FeedbackClickListener extends DebouncedClickListener {
    final FamilyPictureFragment fragment;

    FeedbackClickListener(FamilyPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        CommonUtils.openFeedback(fragment.mContext);
        fragment.removeErrorHeader();
    }
}
