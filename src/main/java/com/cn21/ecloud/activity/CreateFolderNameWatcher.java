/*
 * Watches the folder-name field: it caps the name at 250 bytes, deletes characters that fail
 * FileUtils2.isValidFileName, and toggles the activity's warning text. onTextChanged prepares the
 * capped text and sets a flag, and afterTextChanged writes that text back into the field.
 */
package com.cn21.ecloud.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

class CreateFolderNameWatcher implements TextWatcher {
    final CreateFolderAcitivity activity;
    /**
     * Last text prepared by onTextChanged, cut to 250 bytes when the input was longer.
     */
    String truncatedText;
    boolean textTruncated;

    CreateFolderNameWatcher(CreateFolderAcitivity activity) {
        this.activity = activity;
        this.truncatedText = "";
        this.textTruncated = false;
    }

    @Override
    public void afterTextChanged(Editable incomingText) {
        // pendingName lets onTextChanged skip the character checks when the text equals the last
        // committed value.
        activity.pendingName = incomingText.toString();
        if (this.textTruncated) {
            // The flag is cleared before setText, because the nested afterTextChanged that setText
            // triggers would otherwise see it still set and rewrite the field again.
            this.textTruncated = false;
            activity.folderNameEt.setText(this.truncatedText);
            activity.folderNameEt.setSelection(activity.folderNameEt.getText().length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().getBytes().length > 250) {
            try {
                this.truncatedText = CommonUtils.truncateUtf8(s.toString(), 250);
                this.textTruncated = true;
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
        } else {
            this.truncatedText = s.toString();
        }

        // 内容与已记录的文件夹名一致时不再校验
        if (activity.pendingName.equals(s.toString())) {
            return;
        }

        // These checks run only when the cursor is past the first position. For example, if the
        // middle character of a three-character text fails the check, it is deleted at index 1.
        // The next check then reads the shifted character at that same index, and index ends at 2.
        if (activity.folderNameEt.getSelectionStart() - 1 >= 0) {
            char[] string = s.toString().toCharArray();
            int index = 0;
            for (int i = 0; i < string.length; i++) {
                // The text shrinks as characters are deleted, so each check reads the current
                // text and only a kept character moves the index on.
                Editable editable = activity.folderNameEt.getText();
                if (editable.length() > index
                        && !FileUtils2.isValidFileName(String.valueOf(editable.charAt(index)))) {
                    editable.delete(index, index + 1);
                } else {
                    index++;
                }
            }
        }

        // The warning reflects the field after any deletions. CreateFolderClickListener refuses to
        // create a folder while the warning is visible.
        if (FileUtils2.hasIllegalFileNameChars(activity.folderNameEt.getText().toString())) {
            activity.mWarnText.setVisibility(View.VISIBLE);
        } else {
            activity.mWarnText.setVisibility(View.GONE);
        }
    }
}
