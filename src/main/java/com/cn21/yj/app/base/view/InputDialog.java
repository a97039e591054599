package com.cn21.yj.app.base.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, one text field and a cancel and a confirm button. Confirm only calls its
 * listener; cancel calls its listener, or closes the dialog when none is set.
 */
public class InputDialog extends Dialog {

    private final LinearLayout root;
    private final TextView titleView;
    private final EditText editText;
    private final Button negativeButton;
    private final Button positiveButton;
    private View.OnClickListener negativeListener;

    public InputDialog(Context context) {
        super(context);
        root = DialogViews.column(context);
        titleView = DialogViews.text(context, 17, DialogViews.TITLE_COLOR);
        editText = new EditText(context);
        editText.setSingleLine(true);
        LinearLayout buttons = DialogViews.row(context);
        negativeButton = DialogViews.button(context, DialogViews.TEXT_COLOR);
        positiveButton = DialogViews.button(context, DialogViews.ACCENT_COLOR);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        root.addView(titleView);
        root.addView(editText);
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Sets the title, the text the field starts with, and the two button texts.
     */
    public void setup(String title, String text, String negativeText, String positiveText) {
        DialogViews.setOrHide(titleView, title);
        editText.setText(text);
        if (text != null) {
            editText.setSelection(editText.getText().length());
        }
        negativeButton.setText(negativeText);
        positiveButton.setText(positiveText);
    }

    public void setContent(String title, String text, String negativeText, String positiveText) {
        setup(title, text, negativeText, positiveText);
    }

    public void setTexts(String title, String text, String negativeText, String positiveText) {
        setup(title, text, negativeText, positiveText);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setOkListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        setNegativeListener(listener);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        setNegativeListener(listener);
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public String getText() {
        return getInputText();
    }

    /**
     * The field takes at most this many characters.
     */
    public void setMaxLength(int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setInputLimit(int maxLength) {
        setMaxLength(maxLength);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setHintText(CharSequence hint) {
        setHint(hint);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setBackgroundRes(int resId) {
        editText.setBackgroundResource(resId);
    }
}
