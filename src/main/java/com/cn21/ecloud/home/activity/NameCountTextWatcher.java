/*
 * Text watcher for the edit field that updates a character counter and toggles the
 * invalid-character warning, which FamilyInfoEditClickListener checks before saving.
 */
package com.cn21.ecloud.home.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cn21.ecloud.utils.FileUtils2;

class NameCountTextWatcher implements TextWatcher {
  private CharSequence lastText;

  NameCountTextWatcher(FamilyInfoEditActivity familyInfoEditActivity) {
    this.activity = familyInfoEditActivity;
  }

  public void afterTextChanged(Editable editable) {
    // lastText is set in onTextChanged, which runs before afterTextChanged for each edit; for
    // example, five characters show "5/11".
    this.activity.countTV.setText(this.lastText.length() + "/11");
  }

  public void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  public void onTextChanged(CharSequence text, int start, int before, int count) {
    this.lastText = text;
    if (FileUtils2.containsInvalidChars(text.toString())) {
      this.activity.mWarnText.setVisibility(View.VISIBLE);
      return;
    }
    this.activity.mWarnText.setVisibility(View.GONE);
  }

  final FamilyInfoEditActivity activity;
}
