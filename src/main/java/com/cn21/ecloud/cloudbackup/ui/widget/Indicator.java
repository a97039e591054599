/*
 * A borderless, wrap-content progress dialog that shows a looping loading animation and an
 * optional message. The layout is inflated in onCreate, where the animation drawable is taken from
 * the loading icon's background. A message set before onCreate is kept in a field and applied once
 * the layout exists. show starts the animation only when the owning context is usable. dismiss
 * stops the animation and drops the reference to it.
 */
package com.cn21.ecloud.cloudbackup.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.sdk.android.util.DLog;

public class Indicator extends Dialog {
    private String mProgressMessage;

    private View mLayoutView;
    private int mlayout = R.layout.cloudbackup_prodialog_default;
    private LayoutInflater mInflater;
    /**
     * Can be replaced by initMessageViewID; setMessage looks the view up again on each call, so
     * the latest id is always the one used.
     */
    private int mMessageViewID = R.id.cloudbackup_progress_message;
    private ImageView mLoadingIcon;
    AnimationDrawable animLoading;

    public Indicator(Context context) {
        super(context, R.style.cloudbackup_indicator_nobackground_dialog);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    protected void initMessageViewID(Context context, String messageViewName) {
        // Resolves the id by resource name at runtime within the app's own package; Android
        // returns 0 when no such name exists.
        mMessageViewID = context.getResources().getIdentifier(messageViewName, "id",
                context.getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DLog.d("Dialog", "onCreate");
        mInflater = getLayoutInflater();
        mLayoutView = mInflater.inflate(mlayout, null);
        mLoadingIcon = (ImageView) mLayoutView.findViewById(R.id.cloudbackup_loading_icon);
        // The layout must give the loading icon an AnimationDrawable background, or this cast
        // fails.
        animLoading = (AnimationDrawable) mLoadingIcon.getBackground();
        setContentView(mLayoutView);
        setDialogSize();
        // Applies any message stored before the layout existed.
        setMessage(mProgressMessage);
    }

    @Override
    public void show() {

        Context context = getContext();

        // The condition reduces to a non-null context that is either not an Activity or an
        // Activity that is not finishing.
        if (context != null
                && (context == null || !(context instanceof Activity) ||
                !((Activity) context).isFinishing())) {
            super.show();
            // On the first show, super.show() runs onCreate, so the drawable is already set here.
            if (animLoading != null) {
                animLoading.start();
            }

            DLog.d("Dialog", "show");
        }
    }

    @Override
    public void dismiss() {
        if (animLoading != null) {
            animLoading.stop();
            animLoading = null;
        }
        super.dismiss();
        DLog.d("Dialog", "dismiss");
    }

    /**
     * 设置dialog大小
     */
    private void setDialogSize() {

        // Both dimensions wrap the content, so the dialog is sized to its inflated layout.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);

    }

    /**
     * 设置提示title
     *
     * @param viewId TextViewID
     */
    public void setTitle(int viewId, CharSequence text) {

        // Does nothing before onCreate; empty or null text leaves the current title unchanged.
        if (mLayoutView != null) {
            TextView tv = (TextView) mLayoutView.findViewById(viewId);
            if (!TextUtils.isEmpty(text)) {
                tv.setText(text);
            }
        }
    }

    /**
     * 设置提示内容
     *
     * @param message 提示内容
     */
    public void setMessage(String message) {
        // Null becomes empty, and an empty message hides the view; a later non-empty message
        // makes it visible again.
        mProgressMessage = message == null ? "" : message;
        if (mLayoutView != null) {
            TextView tv = (TextView) mLayoutView.findViewById(mMessageViewID);
            if (!TextUtils.isEmpty(mProgressMessage)) {
                tv.setText(mProgressMessage);
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
        }
    }
}
