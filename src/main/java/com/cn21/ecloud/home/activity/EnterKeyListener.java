/*
 * Editor-action listener that reports an action as handled only for a non-null key event whose key
 * code is Enter, so other actions get default handling.
 */
package com.cn21.ecloud.home.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class EnterKeyListener implements TextView.OnEditorActionListener {
  EnterKeyListener(FamilyInfoEditActivity familyInfoEditActivity) {
    this.activity = familyInfoEditActivity;
  }

  public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    return (keyEvent != null) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER);
  }

  final FamilyInfoEditActivity activity;
}
