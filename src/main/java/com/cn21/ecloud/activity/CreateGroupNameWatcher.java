/*
 * Tracks the group-name field. afterTextChanged stores the name in the activity, and hands names
 * over 250 bytes to setSpaceName with that limit. onTextChanged shows the warning text while
 * FileUtils2 finds illegal characters.
 */
package com.cn21.ecloud.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

class CreateGroupNameWatcher implements TextWatcher {
    final CreateGroupActivityV2 activity;

    CreateGroupNameWatcher(CreateGroupActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

        // The byte length comes from String.getBytes. For example, 100 three-byte characters count
        // as 300 bytes and take the setSpaceName path.
        if (s.toString().getBytes().length > 250) {
            try {
                activity.setSpaceName(s.toString(), 250);
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
        } else {
            activity.groupName = s.toString();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (FileUtils2.hasIllegalFileNameChars(s.toString())) {
            activity.warningText.setVisibility(View.VISIBLE);
        } else {
            activity.warningText.setVisibility(View.GONE);
        }
    }

}
