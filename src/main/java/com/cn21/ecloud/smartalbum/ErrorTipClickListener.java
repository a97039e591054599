package com.cn21.ecloud.smartalbum;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.activity.FeedBackActivity;

/**
 * The "files do not show? tap to give feedback" header opens the feedback screen and goes away.
 */
class ErrorTipClickListener implements View.OnClickListener {
    final ConcreteTagPhotoListFragment fragment;

    ErrorTipClickListener(ConcreteTagPhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), FeedBackActivity.class));
        }
        fragment.removeHeaderView();
    }
}
