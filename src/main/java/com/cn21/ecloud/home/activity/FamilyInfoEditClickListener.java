/*
 * Click handler for the edit screen's header. The left button goes back. The right button saves
 * the edited text either as the family name or as a remark, chosen by editType.
 */
package com.cn21.ecloud.home.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cn21.ecloud.R;

class FamilyInfoEditClickListener implements View.OnClickListener {
  FamilyInfoEditClickListener(FamilyInfoEditActivity familyInfoEditActivity) {
    this.activity = familyInfoEditActivity;
  }

  public void onClick(View view) {
    switch (view.getId()) {
      default:
        return;
      case R.id.head_left_rlyt: {
        this.activity.onBackPressed();
        return;
      }
      case R.id.head_right_tv_layout: {
        // Saving is ignored while the invalid-character warning set by the text watcher is
        // visible.
        if (activity.mWarnText.getVisibility() != View.VISIBLE) {
          String text = this.activity.contentET.getText().toString().trim();
          if (TextUtils.isEmpty(text)) {
            Toast.makeText(this.activity, "名称不能为空", Toast.LENGTH_SHORT).show();
            return;
          }
          // Trimmed text equal to editHint is treated as no edit and just goes back, which skips
          // the network call.
          if (text.equals(this.activity.editHint)) {
            this.activity.onBackPressed();
            return;
          }
          if (this.activity.editType == 1) {
            this.activity.updateFamilyName(text);
            return;
          } else if (this.activity.editType == 2) {
            this.activity.updateRemark(text);
          }
          break;
        }
      }
    }
  }

  final FamilyInfoEditActivity activity;
}
