/*
 * Dispatches header and cloud-space clicks on the family main screen by the clicked view's id.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;

class FamilyMainClickListener implements View.OnClickListener {
  FamilyMainClickListener(FamilyMainActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    switch (view.getId()) {
      default:
        return;
      case R.id.head_left:
        this.activity.finish();
        return;
      case R.id.head_right_tv_layout:
        Intent intent = new Intent(this.activity, FamilyInfoActivity.class);
        this.activity.startActivity(intent);
        return;
      // This case has no body, so control leaves the switch and reaches loadFamilyData; every
      // other id returns before that call.
      case R.id.cloud_space_llyt:
    }
        activity.loadFamilyData();

  }

  final FamilyMainActivity activity;
}
