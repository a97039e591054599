/*
 * Download progress dialog that inflates its layout once in the constructor and then exposes
 * setters for the text, a percentage bar and an optional OK button. Its cancel button cancels the
 * dialog, and setCancelable shows or hides that button together with cancelability. show sizes the
 * window after it is displayed.
 */
package com.cn21.ecloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn21.ecloud.R;

public class ProgressDialog2 extends Dialog {
    private TextView progressText;

    private ProgressBar progressBar;

    private TextView cancelButton;

    private ImageView downloadIcon;

    private Context mContext;

    private TextView okButton;

    /**
     * Mirrors the last value passed to setCancelable and drives the cancel button's visibility.
     */
    private boolean mCancelable = true;

    public ProgressDialog2(Context context) {
        super(context, R.style.indicator_dialog);
        // Touches outside the dialog don't close it; the cancel button, the back key (as
        // setCancelable allows) or code do.
        setCanceledOnTouchOutside(false);
        mContext=context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.progress_dialog, null);

        progressBar=(ProgressBar) view.findViewById(R.id.progress_bar);
        progressText = (TextView) view.findViewById(R.id.progress_text);
        downloadIcon=(ImageView) view.findViewById(R.id.dialog_download_icon);
        cancelButton=(TextView)view.findViewById(R.id.cancle);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        okButton=(TextView)view.findViewById(R.id.ok);
        setContentView(view);
    }

    /**
     * The OK button appears only once a caller supplies its label and handler.
     */
    public void setOkButton(String btnname,View.OnClickListener listener){
        if(okButton!=null){
            okButton.setText(btnname);
            okButton.setOnClickListener(listener);
            okButton.setVisibility(View.VISIBLE);
        }
    }

    public void setProgressText(String text){
        if(text!=null){
            progressText.setText(text);
        }
    }

    /**
     * Treats progress as a percent of 100: 45 fills the bar to 45/100 and shows "正在下载：  45%".
     */
    public void updateProgress(int progress){
        progressBar.setProgress(progress);
        progressBar.setMax(100);
        progressText.setText("正在下载：  "+progress+"%");
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        this.mCancelable = flag;
        if(cancelButton!=null){
            cancelButton.setVisibility(mCancelable?View.VISIBLE:View.GONE);
        }
    }
    @Override
    public void show() {
        // For a 1080 px wide screen the width written to the window attributes is 1080 * 5 / 7 =
        // 771 px.
        super.show();
        Window dialogWindow = getWindow();
        ViewGroup.LayoutParams attributes = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        attributes.width = d.widthPixels*5/7;// 设置宽度为屏幕宽度的5/7
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
    }
}
