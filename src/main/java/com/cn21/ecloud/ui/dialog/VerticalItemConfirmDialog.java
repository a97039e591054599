/*
 * A confirm dialog that asks whether to transfer at high or normal speed. All text switches on
 * speedType: 0 means download and any other value means upload. Both constructors build the views
 * at once, so speedType must be set before setupViews runs. Each speed button dismisses the dialog
 * and then calls the caller's listener. The show method skips finishing activities, reports a
 * display event and sizes the window.
 */
package com.cn21.ecloud.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.ToastUtils;

public class VerticalItemConfirmDialog extends Dialog {
    
    @InjectView(R.id.dialog_text)
    TextView dialogText;
    
    @InjectView(R.id.dialog_high_speed_btn)
    TextView highSpeedBtn;
    
    @InjectView(R.id.dialog_normal_speed_btn)
    TextView normalSpeedBtn;
    
    @InjectView(R.id.dialog_cancel_btn)
    ImageView dialogCancel;
    
    private Context context;
    
    // 0 为下载, 其他为上传
    private int speedType = 0;
    
    public VerticalItemConfirmDialog(Context context, View.OnClickListener highSpeedListener, View.OnClickListener normalSpeedListener){
        super(context, R.style.indicator_dialog);
        // Touches outside the dialog do not close it, so the user has to pick an option or cancel.
        setCanceledOnTouchOutside(false);
        this.context = context;
        setupViews(highSpeedListener, normalSpeedListener, null);
    }
    
    public VerticalItemConfirmDialog(Context context, View.OnClickListener highSpeedListener, View.OnClickListener normalSpeedListener, int speedType){
        super(context, R.style.indicator_dialog);
        setCanceledOnTouchOutside(false);
        this.context = context;
        // Assigned before setupViews because that call reads it to choose the wording.
        this.speedType = speedType;
        setupViews(highSpeedListener, normalSpeedListener, null);
    }
    
    private void setupViews(final View.OnClickListener highSpeedListener, final View.OnClickListener normalSpeedListener, View.OnClickListener cancelBtnListener){
        View dialogView = LayoutInflater.from(context).inflate(R.layout.vertical_confirm_dialog, null);
        ButterKnife.inject(this, dialogView);
        setContentView(dialogView);
        setMessage("是否使用高速" + (speedType == 0 ? "下载" : "上传") + "？开启相册备份后,即可体验高速传输通道");
        
        highSpeedBtn.setText(speedType == 0 ? "高速下载" : "高速上传");
        highSpeedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before delegating. A null listener would throw only
                // after the dialog has closed.
                dismiss();
                highSpeedListener.onClick(view);
            }
        });
        
        normalSpeedBtn.setText(speedType == 0 ? "普通下载" : "普通上传");
        normalSpeedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                normalSpeedListener.onClick(view);
            }
        });
        
        // Both constructors pass null, so the default dismiss-only listener is the one that gets
        // attached.
        if(cancelBtnListener != null){
            dialogCancel.setOnClickListener(cancelBtnListener);
        }
        else{
            dialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }
    
    @Override
    public void show() {
        // Showing over a finishing Activity is skipped. A context that is not an Activity always
        // proceeds.
        if(context instanceof Activity){
            if(((Activity) context).isFinishing()){
                return;
            }
        }
        super.show();
        // The event is reported only after super.show() runs, so skipped shows are not counted.
        ToastUtils.onEvent("download_backup_guide_window_appear", null);
        Window dialogWindow = getWindow();
        ViewGroup.LayoutParams lp = dialogWindow.getAttributes();
        // Uses integer arithmetic: a screen 1080 px wide gives 1080 * 18 / 25 = 777 px.
        lp.width = context.getResources().getDisplayMetrics().widthPixels * 18 / 25;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
    };
    
    public void setMessage(String message) {
        // A null message hides the text view instead of leaving the old text in place.
        if (message != null) {
            dialogText.setText(message);
        } else {
            dialogText.setVisibility(View.GONE);
        }
    }
    
}
