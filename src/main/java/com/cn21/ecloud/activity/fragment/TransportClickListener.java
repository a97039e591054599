/*
 * Opens the transfer screen with from set to 0, closing the filter menu first if it is open;
 * unlike the message center button, an open menu does not stop the navigation.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.activity.TransportActivityV2;

class TransportClickListener implements View.OnClickListener {
  final CloudContainerFragment.HeaderController owner;

  TransportClickListener(CloudContainerFragment.HeaderController c) {
    owner = c;
  }

  @Override
  public void onClick(View view) {
    if (owner.isFilterMenuShowing()) {
      owner.hideFilterMenu();
    }
    Intent it = new Intent(owner.fragment.mContext, TransportActivityV2.class);
    it.putExtra("from", 0);
    owner.fragment.startActivity(it);
  }
}
