/*
 * Keeps GroupInformationEditActivity's text within a limit that depends on editType and copies the
 * accepted text into the activity's currentContent. It also updates the counter label and shows
 * mWarnText while FileUtils2 finds invalid characters. onTextChanged stores the accepted text in
 * lastText, and afterTextChanged, which TextWatcher calls next, builds the count from it.
 */
package com.cn21.ecloud.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

class GroupInfoEditTextWatcher implements TextWatcher {
    private CharSequence lastText;
    final GroupInformationEditActivity activity;

    GroupInfoEditTextWatcher(GroupInformationEditActivity groupInformationEditActivity) {
        this.activity = groupInformationEditActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (this.activity.editType == 1) {
            // Type 1 counts bytes in the default charset, not characters: under UTF-8, the Android
            // default, 84 Chinese characters take 252 bytes.
            this.activity.countTV.setText(this.lastText.toString().getBytes().length + "/250");
        } else if (this.activity.editType == 3) {
            this.activity.countTV.setText(String.valueOf(this.lastText.length()) + "/20");
        } else {
            this.activity.countTV.setText(String.valueOf(this.lastText.length()) + "/200");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only type 1 over 250 bytes and type 2 over 200 characters go to truncateAndSetContent,
        // and lastText is then read back from currentContent. Type 3 and other types are kept as
        // typed.
        if (this.activity.editType == 1 && charSequence.toString().getBytes().length > 250) {
            try {
                this.activity.truncateAndSetContent(charSequence.toString());
                this.lastText = this.activity.currentContent;
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
        } else if (this.activity.editType != 2 || charSequence.length() <= 200) {
            this.lastText = charSequence;
            this.activity.currentContent = charSequence.toString();
        } else {
            try {
                this.activity.truncateAndSetContent(charSequence.toString());
                this.lastText = this.activity.currentContent;
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
        }
        // Checks the raw input, before any truncation.
        if (FileUtils2.containsInvalidChars(charSequence.toString())) {
            this.activity.mWarnText.setVisibility(View.VISIBLE);
        } else {
            this.activity.mWarnText.setVisibility(View.GONE);
        }
    }
}
