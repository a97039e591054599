/*
 * Shows a page state of an icon, a message and an optional action button, built by inflating a
 * shared layout into this LinearLayout. Both constructors run initView, which finds the three
 * child views and hides the button. Callers then swap the icon (network error, server error or one
 * of two empty images), set the message, or reveal the button with a label and a click listener.
 */
package com.cn21.yj.app.base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.yj.R;

/**
 * 页面状态view  空数据
 */
public class CommStateView extends LinearLayout {

    private Context context;
    private ImageView imageView;
    private TextView messageText;
    private TextView actionButton;

    public CommStateView(Context context) {
        super(context);
        initView(context);
    }

    public CommStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Passing this as root attaches the inflated layout to this view and returns this, so the
        // lookups below search its new children.
        View parentView = inflate(context, R.layout.yj_common_state_layout, this);
        imageView = parentView.findViewById(R.id.empty_img);
        messageText = parentView.findViewById(R.id.empty_txt);
        actionButton = parentView.findViewById(R.id.empty_btn);
        // The button stays hidden until setButton is called, so a state without an action shows
        // only the icon and the text.
        actionButton.setVisibility(GONE);
    }

    public void showNetError() {
        setImageRes(R.drawable.yj_comm_state_net_error_icon);
    }

    public void setButton(String text, OnClickListener listener) {
        actionButton.setText(text);
        actionButton.setVisibility(VISIBLE);
        actionButton.setOnClickListener(listener);
    }

    public void showServerError() {
        setImageRes(R.drawable.yj_comm_state_server_error_icon);
    }

    public void setEmptyImg(EmptyStyle emptyStyle) {
        // Only the character style has its own icon; message, cloud and video all use the generic
        // empty icon.
        setImageRes(emptyStyle == EmptyStyle.character ?
                R.drawable.yj_comm_state_empty_icon_character :
                R.drawable.yj_comm_state_empty_icon);
        // Choosing an empty image hides any button set earlier, so call setButton after this if
        // the empty state needs one.
        actionButton.setVisibility(GONE);
    }

    public void setImageRes(int imageRes) {
        imageView.setImageResource(imageRes);
    }

    public void setText(String str) {
        messageText.setText(str);
    }

    public enum EmptyStyle {
        message,
        cloud,
        video,
        character

    }
}
