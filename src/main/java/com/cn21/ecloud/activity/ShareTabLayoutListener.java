/*
 * One-shot layout listener for the share screen. After a layout pass it gives each tab fragment
 * the header height as top padding and hands the received-files fragment the position of the
 * transfer header, then unregisters itself.
 */
package com.cn21.ecloud.activity;

import android.support.v4.app.Fragment;
import android.view.ViewTreeObserver;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.PaddingTopAware;
import com.cn21.ecloud.activity.fragment.ShareFileReceivedFragment;

import java.util.List;

class ShareTabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ShareActivityNew shareActivity;

    ShareTabLayoutListener(ShareActivityNew shareActivityNew) {
        this.shareActivity = shareActivityNew;
    }

    @Override
    public void onGlobalLayout() {
        List<Fragment> fragments = shareActivity.mTabsContentFragment.getAllFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof PaddingTopAware) {
                    PaddingTopAware paddingTopAware = (PaddingTopAware) fragment;
                    // getDimension gives pixels as a float and the cast truncates, so 96.5 becomes
                    // 96. The two instanceof checks are independent, so one fragment can receive
                    // both updates.
                    paddingTopAware.setPaddingTop((int) shareActivity.getResources().getDimension(R.dimen.head_height));
                }
                if (fragment instanceof ShareFileReceivedFragment) {
                    ShareFileReceivedFragment shareFileReceivedFragment = (ShareFileReceivedFragment) fragment;
                    shareFileReceivedFragment.setStartLocation(shareActivity.getTransferHeadLocation());
                }
            }
        }

        // Removing itself from the transfer header's observer makes this run only once.
        shareActivity.headView.mHeadTransferRlyt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}
