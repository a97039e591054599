/*
 * Debounced handler for the network tip text that opens the network error page, using the
 * received-shares fragment's context when built for it and the dynamic fragment's activity
 * otherwise.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class NetTipClickListener extends DebouncedClickListener {
  final DynamicFragment owner;
  final ShareFileReceivedFragment fragment;

  NetTipClickListener(DynamicFragment f) {
    owner = f;
    fragment = null;
  }

  NetTipClickListener(ShareFileReceivedFragment fragment) {
    owner = null;
    this.fragment = fragment;
  }

  @Override
  public void onNoMultiClick(View v) {
    if (fragment != null) {
      CommonUtils.openNetworkErrorPage(fragment.mContext);
      return;
    }
    // getActivity returns null if the fragment is not attached at tap time.
    CommonUtils.openNetworkErrorPage(owner.getActivity());
  }
}
