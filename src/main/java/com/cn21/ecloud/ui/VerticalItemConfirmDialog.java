/*
 * Shows a centered dialog with a message and three stacked choices: high speed, normal speed and
 * cancel. The constructor inflates the layout, binds the TextViews and wires the click listeners,
 * so every bound field is ready before show is called. show does nothing for a finishing activity;
 * otherwise it logs an appearance event and adjusts the window layout.
 */
package com.cn21.ecloud.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.DensityUtils;

public class VerticalItemConfirmDialog extends Dialog {
    @InjectView(R.id.dialog_text)
    TextView dialogText;
    @InjectView(R.id.dialog_high_speed_btn)
    TextView highSpeedBtn;
    @InjectView(R.id.dialog_normal_speed_btn)
    TextView normalSpeedBtn;
    @InjectView(R.id.dialog_cancel_btn)
    TextView dialogCancel;

    private Context mContext;
    private View.OnClickListener cancelListener;


    public VerticalItemConfirmDialog(Context context, View.OnClickListener highSpeedLvn, View.OnClickListener normalSpeedLvn) {
        super(context, R.style.indicator_dialog);
        // Touching outside the dialog does not close it, so the choices in the layout are the way
        // out.
        this.setCanceledOnTouchOutside(false);
        mContext = context;
        this.setupButtons(highSpeedLvn,normalSpeedLvn,null);
    }

    /**
     * The constructor always passes null for cancelLvn, so cancel falls back to a
     * CancelClickListener bound to this dialog.
     */
    private void setupButtons(View.OnClickListener highSpeedLvn, View.OnClickListener normalSpeedLvn, View.OnClickListener cancelLvn) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vertical_confirm_dialog, null);
        // Binding must come before setMessage and the listener calls below, because each of them
        // dereferences a bound field.
        ButterKnife.inject(this, view);
        this.setContentView(view);

        this.cancelListener = cancelLvn;

        setMessage("\u662f\u5426\u4f7f\u7528\u9ad8\u901f\u4e0b\u8f7d\uff1f\u5f00\u542f\u76f8\u518c\u5907\u4efd\u540e,\u5373\u53ef\u4f53\u9a8c\u9ad8\u901f\u4f20\u8f93\u901a\u9053");

        highSpeedBtn.setOnClickListener(new HighSpeedClickListener(this, highSpeedLvn));
        normalSpeedBtn.setOnClickListener(new NormalSpeedClickListener(this, normalSpeedLvn));

        if (cancelLvn != null) {
            dialogCancel.setOnClickListener(cancelLvn);
        } else {
            dialogCancel.setOnClickListener(new CancelClickListener(this));
        }
    }

    /**
     * A null message hides the text view instead of clearing it. A later non-null call sets the
     * text but leaves the visibility as it is.
     */
    public void setMessage(String message) {
        if (message != null) {
            dialogText.setText(message);
        } else {
            dialogText.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // A window can't be shown for an activity that is finishing, so the call is skipped and no
        // event is logged.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        super.show();

        DensityUtils.onEvent("download_backup_guide_window_appear", null);
        android.view.Window window = getWindow();
        android.view.ViewGroup.LayoutParams lp = window.getAttributes();

        // Width is 18/25 of the screen width in integer math. For example, 1080 px gives 1080*18 =
        // 19440, and 19440/25 = 777.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels * 18 / 25;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
    }
}
