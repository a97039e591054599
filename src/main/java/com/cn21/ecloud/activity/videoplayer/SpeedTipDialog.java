/*
 * Dialog for the acceleration prompts. The constructor inflates the layout and looks up its views;
 * setSpeedState picks the trial-start or trial-end panel, background and image for modes 1 to 4;
 * setTipText fills the two countdown texts. Callers must set the state before the tip text,
 * because each mode blanks both texts. show() declines to open over a finishing activity and sizes
 * the window to 70% of the screen width, centred.
 */
package com.cn21.ecloud.activity.videoplayer;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;

/**
 * 提速提示Dialog
 */
public class SpeedTipDialog extends Dialog {

    private Context mContext;

    Button actionButton;                // 操作按钮
    ImageView speedTextImage;           // 提速字样图片
    Button cancelButton;                // 取消按钮
    RelativeLayout firstPanel;          // 提示面板
    View trialStartPanel, trialEndPanel; // 剩余X秒
    TextView tipSecondText, endSecondText;

    private int speedMode;

    public SpeedTipDialog(Context context) {
        super(context, R.style.indicator_dialog);
        // Touches outside do not close it; the back key can still cancel, which callers handle
        // with an OnCancelListener.
        setCanceledOnTouchOutside(false);
        mContext = context;
        initView();
    }

    private void initView() {
        View alertView = LayoutInflater.from(mContext).inflate(R.layout.speed_tip_video_dialog, null);
        setContentView(alertView);
        actionButton = (Button) alertView.findViewById(R.id.speed_dialog_btn);
        speedTextImage = (ImageView) alertView.findViewById(R.id.speed_dialog_btn_text);
        cancelButton = (Button) alertView.findViewById(R.id.use_speed_btn_cancel);
        firstPanel = (RelativeLayout) alertView.findViewById(R.id.speed_dialog_first);
        trialStartPanel = alertView.findViewById(R.id.speed_dialog_trial_start_panel);
        trialEndPanel = alertView.findViewById(R.id.speed_dialog_trial_end_panel);
        tipSecondText = (TextView) alertView.findViewById(R.id.speed_dialog_tip_second);
        endSecondText = (TextView) alertView.findViewById(R.id.speed_dialog_end_second_max);
    }

    public void setActionListener(String title, View.OnClickListener listener) {
        if (actionButton != null) {
            actionButton.setOnClickListener(listener);
        }
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setSpeedState(int speedMode)
    {
        this.speedMode = speedMode;

        // Modes 2 and 4 switch to the VIP backgrounds and nothing switches them back, so a later
        // mode 1 or 3 keeps them; other values change nothing.
        switch (speedMode) {
            case 1:
                trialStartPanel.setVisibility(View.VISIBLE);
                trialEndPanel.setVisibility(View.GONE);
                setTipText("智能提速试用资格！", "", "马上试用");
                speedTextImage.setImageResource(R.drawable.try_speed_qos);
                break;

            case 2:
                trialStartPanel.setVisibility(View.VISIBLE);
                trialEndPanel.setVisibility(View.GONE);
                firstPanel.setBackgroundResource(R.drawable.use_speed_tip_vip_backgroud);
                actionButton.setBackgroundResource(R.drawable.use_speed_btn_vip_selector);
                setTipText("超级会员提速试用资格！", "", "马上试用");
                speedTextImage.setImageResource(R.drawable.try_speed_vip);
                break;

            case 3:
                trialStartPanel.setVisibility(View.GONE);
                trialEndPanel.setVisibility(View.VISIBLE);
                setTipText("", "", "继续提速");
                speedTextImage.setImageResource(R.drawable.try_speed_qos_end);
                // The two end modes differ only in background, image and this text colour.
                endSecondText.setTextColor(Color.parseColor("#FFE57D"));
                break;

            case 4:
                trialStartPanel.setVisibility(View.GONE);
                trialEndPanel.setVisibility(View.VISIBLE);
                firstPanel.setBackgroundResource(R.drawable.use_speed_tip_vip_backgroud);
                actionButton.setBackgroundResource(R.drawable.use_speed_btn_vip_selector);
                setTipText("", "", "继续提速");
                speedTextImage.setImageResource(R.drawable.try_speed_vip_end);
                endSecondText.setTextColor(Color.parseColor("#FDE800"));
                break;

            default:
                break;
        }
    }

    /**
     * 设置提示文字
     */
    public void setTipText(String second1, String second2, String buttonText) {
        // Each text is set only if its view was found in the inflated layout.
        if (tipSecondText != null) {
            tipSecondText.setText(second1);
        }
        if (endSecondText != null) {
            endSecondText.setText(second2);
        }
    }

    @Override
    public void show() {

        // Contexts that are not an Activity skip the finishing check and always show.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()) {
                return;
            }
        }

        super.show();

        Window dialogWindow = getWindow();
        ViewGroup.LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        // E.g. a 1080-pixel-wide display gives a 756-pixel dialog.
        lp.width = d.widthPixels * 7 / 10;  // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;  // 高度
        dialogWindow.setGravity(Gravity.CENTER);
    }

}
