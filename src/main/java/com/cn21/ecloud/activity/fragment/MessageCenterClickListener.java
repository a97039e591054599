/*
 * Message center button: a tap while the filter menu is open only closes the menu; otherwise it
 * opens MsgCenter2Activity from the container fragment's context.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.activity.MsgCenter2Activity;

class MessageCenterClickListener implements View.OnClickListener {
  final CloudContainerFragment.HeaderController owner;

  MessageCenterClickListener(CloudContainerFragment.HeaderController c) {
    owner = c;
  }

  @Override
  public void onClick(View view) {
    if (owner.isFilterMenuShowing()) {
      owner.hideFilterMenu();
    } else {
      Intent in = new Intent(owner.fragment.mContext, MsgCenter2Activity.class);
      owner.fragment.mContext.startActivity(in);
    }
  }
}
