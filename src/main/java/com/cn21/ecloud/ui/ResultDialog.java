/*
 * Short-lived result popup with an icon and a line of text that closes itself after a delay. The
 * setters pick the text, color and icon. show and showDelayed display the dialog at three fifths
 * of the screen width and schedule a dismiss task on a one-thread scheduled pool. Both return
 * without showing when the context is a finishing activity, and the task used by showDelayed
 * repeats that check before closing.
 */
package com.cn21.ecloud.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.R;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ResultDialog extends Dialog {
    private ImageView iconView;

    private TextView textView;

    /**
     * Package-private so DismissRunnable can check whether the host activity is finishing.
     */
    Context mContext;

    public ResultDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initView();
    }

    public ResultDialog(Context context) {
        super(context, R.style.indicator_dialog);
        mContext = context;
        initView();
    }

    /**
     * Both constructors inflate the layout here, so the icon and text views exist before any
     * setter is called.
     */
    private void initView() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_common, null);

        iconView = (ImageView) view.findViewById(R.id.pop_icon);
        textView = (TextView)view.findViewById(R.id.pop_text);

        setContentView(view);
    }

    /**
     * A delay of 0 means the default of 1300 ms; any other value is used as given, in
     * milliseconds.
     */
    public void showDelayed(long delayedTime){
        if (mContext instanceof Activity) { // 判断是否被销毁
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()) return;
        }
        super.show();
        Window dialogWindow = getWindow();
        ViewGroup.LayoutParams attributes = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // With a 1080 px screen the width becomes 3 * 1080 / 5 = 648 px.
        attributes.width = 3 * d.widthPixels / 5;// 设置宽度为屏幕宽度的3/5
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        DismissRunnable task = new DismissRunnable(this);
        // A new one-thread pool is made per call and shut down right after scheduling, so it
        // accepts no further tasks.
        ScheduledExecutorService service = ThreadPools.newScheduledThreadPool(1, "dialogToastShow");
        if (delayedTime == 0) {
            delayedTime = 1300;
        }
        service.schedule(task, delayedTime, TimeUnit.MILLISECONDS);
        service.shutdown();
    }

    /** Shows only the text, without an icon. */
    public void setPrompt(String prompt) {
        // A null prompt keeps the current text; the icon is hidden either way.
        if (prompt != null) {
            textView.setText(prompt);
        }
        iconView.setVisibility(View.GONE);
    }

    /** Text with the success (true) or failure icon, as showResult. */
    public void setLoadingPrompt(boolean success, String prompt) {
        // Makes the icon visible again in case setPrompt hid it earlier.
        iconView.setVisibility(View.VISIBLE);
        showResult(success, prompt);
    }

    public void showWarning(String reason){
        if(reason!=null){
            textView.setText(reason);
        }

        // Warnings use the same text color as success, paired with the warning icon.
        textView.setTextColor(mContext.getResources().getColor(R.color.share_tab_textColor_unselected));
        iconView.setImageResource(R.drawable.warning_diaolog_icon);
    }

    public void showResult(boolean sucess, String reason){
        if(reason!=null){
            textView.setText(reason);
        }
        // Success uses the color resource and the success icon, while failure uses a fixed color
        // string and the failure icon; a null reason keeps the current text.
        if (sucess) {
            textView.setTextColor(mContext.getResources().getColor(R.color.share_tab_textColor_unselected));
            iconView.setImageResource(R.drawable.dialog_sucess_icon);
        } else {
            textView.setTextColor(Color.parseColor("#ff794a"));
            iconView.setImageResource(R.drawable.dialog_fail_icon);
        }
    }

    /** Same as {@link #showResult(boolean, String)}. */
    public void setResult(boolean success, String reason) {
        showResult(success, reason);
    }

    /** Same as {@link #showResult(boolean, String)}. */
    public void setResultInfo(boolean success, String reason) {
        showResult(success, reason);
    }

    /** Same as {@link #showDelayed(long)}. */
    public void showAutoDismiss(long delayedTime) {
        showDelayed(delayedTime);
    }

    /** Same as {@link #showDelayed(long)}. */
    public void showForDuration(long delayedTime) {
        showDelayed(delayedTime);
    }

    @Override
    public void show() {
        if (mContext instanceof Activity) { // 判断是否被销毁
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()) return;
        }
        super.show();
        Window dialogWindow = getWindow();
        ViewGroup.LayoutParams attributes = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        attributes.width = 3 * d.widthPixels / 5;// 设置宽度为屏幕宽度的3/5
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        DismissTimerTask task = new DismissTimerTask(this);
        ScheduledExecutorService service = ThreadPools.newScheduledThreadPool(1, "dialogToastShow");
        service.schedule(task, 1300, TimeUnit.MILLISECONDS);
        service.shutdown();
    }
}
