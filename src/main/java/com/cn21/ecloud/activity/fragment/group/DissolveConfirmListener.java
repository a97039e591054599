/*
 * Handles a tap on the confirm dialog's button: it asks the fragment to load group space info for
 * its current id, closes the dialog, then records a "group_cancel" tracking event.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class DissolveConfirmListener implements View.OnClickListener {
  final GroupSettingFragment fragment;
  
  DissolveConfirmListener(GroupSettingFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View paramView) {
    this.fragment.loadGroupSpaceInfo(this.fragment.groupSpaceId);
    this.fragment.confirmDialog.dismiss();
    CommonUtils.trackEvent("group_cancel", null);
  }
}
