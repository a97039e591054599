package com.cn21.yj.app.base.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message dialog: title, message and a tip line, with one or two buttons. A button only calls
 * its listener; the listener dismisses the dialog when it should close.
 */
public class ConfirmDialog2 extends Dialog {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView tipView;
    private final Button negativeButton;
    private final Button positiveButton;

    public ConfirmDialog2(Context context) {
        super(context);
        LinearLayout root = DialogViews.column(context);
        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        root.addView(iconView);
        titleView = DialogViews.text(context, 17, DialogViews.TITLE_COLOR);
        contentView = DialogViews.text(context, 15, DialogViews.TITLE_COLOR);
        tipView = DialogViews.text(context, 13, DialogViews.TEXT_COLOR);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(tipView);
        LinearLayout buttons = DialogViews.row(context);
        negativeButton = DialogViews.button(context, DialogViews.TEXT_COLOR);
        positiveButton = DialogViews.button(context, DialogViews.ACCENT_COLOR);
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Sets the title, the message and the tip; an empty one is hidden.
     */
    public void setContent(CharSequence title, CharSequence content, CharSequence tip) {
        DialogViews.setOrHide(titleView, title);
        DialogViews.setOrHide(contentView, content);
        DialogViews.setOrHide(tipView, tip);
    }

    /**
     * Shows a picture above the title.
     */
    public void setIcon(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence title, CharSequence content, CharSequence tip) {
        setContent(title, content, tip);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }

    /**
     * A single button: the dialog shows only this one.
     */
    public void setButton(String text, View.OnClickListener listener) {
        negativeButton.setVisibility(View.GONE);
        setPositiveButton(text, listener);
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        setButton(text, listener);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getTipView() {
        return tipView;
    }

    public TextView getExtraView() {
        return tipView;
    }

    public void setExtraText(CharSequence text) {
        DialogViews.setOrHide(tipView, text);
    }

    public void setTitleSize(float sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setContentSize(float sp) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setContentColor(int color) {
        contentView.setTextColor(color);
    }

    public void setExtraColor(int color) {
        tipView.setTextColor(color);
    }

    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    public void setMessageGravity(int gravity) {
        setContentGravity(gravity);
    }
}
