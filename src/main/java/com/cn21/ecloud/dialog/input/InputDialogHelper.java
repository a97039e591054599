package com.cn21.ecloud.dialog.input;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog in which the user types phone numbers by hand (separated by spaces, commas or new lines)
 * instead of picking contacts.
 */
public class InputDialogHelper {

    public static class InputDialogConfig {
        public BaseActivity activity;
        public String title;
        public String confirmText;
        /** Only all-digit entries are kept. */
        public boolean phoneOnly;
        public boolean deleteMode;
        public long initialId;
        /** The most numbers that may be entered; 0 or less means no limit. */
        public int maxCount;
    }

    public interface PhoneNumbersCallback {
        void onPicked(List<String> phoneNumbers);
    }

    /**
     * Shows the dialog; alreadyPicked numbers count against maxCount. The callback gets the
     * numbers when confirmed, and nothing when the dialog is cancelled.
     */
    public static void show(boolean delete, final InputDialogConfig config, final int alreadyPicked,
                            final PhoneNumbersCallback callback) {
        config.deleteMode = delete;
        final EditText input = new EditText(config.activity);
        input.setInputType(config.phoneOnly ? InputType.TYPE_CLASS_PHONE
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        final AlertDialog dialog = new AlertDialog.Builder(config.activity)
                .setTitle(config.title)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(config.confirmText, null)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> numbers = new ArrayList<String>();
                        for (String part : input.getText().toString().split("[\\s,;，；]+")) {
                            if (part.length() == 0 || (config.phoneOnly && !part.matches("[0-9]+"))
                                    || numbers.contains(part)) {
                                continue;
                            }
                            numbers.add(part);
                        }
                        if (config.maxCount > 0 && numbers.size() + alreadyPicked > config.maxCount) {
                            ToastUtils.showToast(config.activity,
                                    String.format("最多添加%d个手机号", config.maxCount));
                            return;
                        }
                        dialog.dismiss();
                        callback.onPicked(numbers);
                    }
                });
    }
}
