package com.cn21.ui.library.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog of the ui library with a confirm and a cancel button; the choice is reported
 * to an {@link OnConfirmListener}.
 */
public class ConfirmDialog extends AlertDialog {

    /** Told which of the two buttons closed the dialog. */
    public interface OnConfirmListener {
        void onConfirm();

        void onCancel();
    }

    private OnConfirmListener mListener;

    public ConfirmDialog(Context context, String title, String message, String confirmText, String cancelText) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mListener = listener;
    }
}
