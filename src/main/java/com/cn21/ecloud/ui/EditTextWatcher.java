/*
 * Keeps an EditDialog's text within a byte limit and free of characters that FileUtils2 rejects in
 * file names, and shows the dialog's warning view while such characters are present. onTextChanged
 * strips rejected characters as they are typed. afterTextChanged then stores the text in
 * dialog.mText and truncates it when it is too long.
 */
package com.cn21.ecloud.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

class EditTextWatcher implements TextWatcher {

    final EditDialog dialog;
    final int maxBytes;
    String textInMem;


    EditTextWatcher(EditDialog dialog, int maxBytes) {
        this.dialog = dialog;
        this.maxBytes = maxBytes;
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.mText = s.toString();
        // getBytes uses the platform default charset, UTF-8 on Android. Over the limit, the text
        // is cut by truncateUtf8 and written back with the cursor at its end, which runs this
        // watcher again on the shorter text.
        if (s.toString().getBytes().length > maxBytes) {
            try {
                textInMem = CommonUtils.truncateUtf8(s.toString(), maxBytes);
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
            dialog.dialogEdit.setText(textInMem);
            dialog.dialogEdit.setSelection(textInMem.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (FileUtils2.hasIllegalFileNameChars(s.toString())) {
            dialog.dialogWarnText.setVisibility(View.VISIBLE);
        } else {
            dialog.dialogWarnText.setVisibility(View.GONE);
        }
        // afterTextChanged runs later, so mText still holds the previous text and only real
        // changes get here. The scan runs once per character, either deleting a rejected character
        // in place or stepping past it: x?y, where ? fails isValidFileName, becomes xy.
        if (!dialog.mText.equals(s.toString())) {
            int start2 = dialog.dialogEdit.getSelectionStart();
            if (start2 - 1 >= 0) {
                char[] nStr = s.toString().toCharArray();
                int index = 0;
                for (char c : nStr) {
                    Editable editable = dialog.dialogEdit.getText();
                    if (editable.length() > index
                            && !FileUtils2.isValidFileName(String.valueOf(editable.charAt(index)))) {
                        editable.delete(index, index + 1);
                    } else {
                        index++;
                    }
                }
            }
        }
    }
}
