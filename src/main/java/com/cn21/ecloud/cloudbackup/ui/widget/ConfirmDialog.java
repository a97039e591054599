/*
 * Builds a centred confirmation dialog from the cloudbackup_confirm_dialog layout, with an
 * optional icon, a title, a body text and up to two text buttons. The constructors inflate the
 * layout and look up the views, so the setters can be called right after construction. A
 * setConfirmDialog overload fills in the content. setOnPositiveClick and setOnNagetiveClick each
 * attach a listener, show their button and restyle both buttons and the divider depending on
 * whether the other button is visible. show() then sizes the window to five sevenths of the screen
 * width.
 */
package com.cn21.ecloud.cloudbackup.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.ecloud.cloudbackup.R;

public class ConfirmDialog extends Dialog {
    ImageView dialogIcon;
    TextView dialogTitle, dialogText, dialogLeft, dialogRight;
    
    /**
     * Vertical button padding in dp, converted to pixels each time a click listener is set; at
     * density 2.0, 17 becomes 34 px and 15 becomes 30 px.
     */
    private static final float BOTTOM_PADING = 15;
    private static final float TOP_PADING = 17;
    
    /**
     * Used to inflate the layout, convert dp to pixels and read the screen width in show().
     */
    private Context mContext;

    public ConfirmDialog(Context context) {
        super(context, R.style.cloudbackup_indicator_dialog);
        mContext = context;
        initView();
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initView();
    }

    /**
     * Every setter dereferences the view fields looked up here, so this must run in each
     * constructor before any setter is called.
     */
    private void initView() {
        setContentView(LayoutInflater.from(mContext).inflate(
                R.layout.cloudbackup_confirm_dialog, null));

        dialogIcon = (ImageView) findViewById(R.id.cloudbackup_dialog_icon);
        dialogTitle = (TextView) findViewById(R.id.cloudbackup_dialog_title);
        dialogText = (TextView) findViewById(R.id.cloudbackup_dialog_text);
        dialogLeft = (TextView) findViewById(R.id.cloudbackup_dialog_left_bt);
        dialogRight = (TextView) findViewById(R.id.cloudbackup_dialog_right_bt);
    }

    /**
     * Multiplies by the display density and truncates toward zero: 17 dp at density 1.5 gives
     * 25.5, returned as 25.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * dpValue);
    }

    /**
     * @description 设置对话框显示数据
     */
    public void setConfirmDialog(int icon, String title, String text,
            String left, String right) {
        // A resource id of 0 means no icon: the icon view is hidden and the text gets 10 dp of top
        // padding instead.
        if (icon != 0) {
            dialogIcon.setImageResource(icon);
        } else {
            int paddingTop = dip2px(mContext, 10f);
            dialogIcon.setVisibility(View.GONE);
            dialogText.setPadding(0, paddingTop, 0, 0);
        }

        if(title != null){
            dialogTitle.setText(title);
        }else{
            dialogTitle.setText(null);
        }
        
        // Text visibility follows the argument, so a reused dialog shows its text again after an
        // earlier call without one.
        if(text != null){
            dialogText.setVisibility(View.VISIBLE);
            dialogText.setText(text); 
        }else{
            dialogText.setText(null);
            dialogText.setVisibility(View.GONE);
        }
        
        
        // A null label leaves the button's current text in place.
        if (left != null) {
            dialogLeft.setText(left);
        }
        if (right != null) {
            dialogRight.setText(right);
        }
    }

    /**
     * @description 设置对话框显示数据
     */
    public void setConfirmDialog(Bitmap icon, String title, String text,
            String left, String right) {
        if (icon != null) {
            dialogIcon.setImageBitmap(icon);
        } else {
            int paddingTop = dip2px(mContext, 10f);
            dialogIcon.setVisibility(View.GONE);
            dialogText.setPadding(0, paddingTop, 0, 0);
        }

        // In this overload a null title keeps the previous title, and the button labels are set
        // only when both are non-null.
        if (title != null) {
            dialogTitle.setText(title);
        }
        if (text != null) {
            dialogText.setText(text);
        } else {
            dialogText.setVisibility(View.GONE);
        }

        if (left != null && right != null) {
            dialogLeft.setText(left);
            dialogRight.setText(right);
        }
    }

    /**
     * @description 负方向点击回调
     */
    public void setOnNagetiveClick(View.OnClickListener listener) {
        dialogRight.setOnClickListener(listener);
        int actualTopPadding = dip2px(mContext, TOP_PADING);
        int actualBottomPadding = dip2px(mContext, BOTTOM_PADING);
        dialogRight.setVisibility(View.VISIBLE);

        // If the positive button is already visible, both buttons get their two-button backgrounds
        // and the divider is shown; otherwise this button is styled as the only one. Calling both
        // listener setters, in either order, ends in the two-button form.
        if (dialogLeft.getVisibility() == View.VISIBLE) {
            dialogLeft.setBackgroundResource(R.drawable.cloudbackup_dialog_right_selector);
            dialogLeft.setPadding(0, actualTopPadding, 0, actualBottomPadding);
            
            findViewById(R.id.cloudbackup_line).setVisibility(View.VISIBLE);
            dialogRight.setBackgroundResource(R.drawable.cloudbackup_dialog_left_selector);
            dialogRight.setPadding(0, actualTopPadding, 0, actualBottomPadding);
        } else {
            dialogRight.setBackgroundResource(R.drawable.cloudbackup_dialog_onebtn_selector);
            dialogRight.setPadding(0, actualTopPadding, 0, actualBottomPadding);
            findViewById(R.id.cloudbackup_line).setVisibility(View.GONE);
        }
    }

    /**
     * @description 正方向点击回调
     */
    public void setOnPositiveClick(View.OnClickListener listener) {
        dialogLeft.setOnClickListener(listener);
        dialogLeft.setVisibility(View.VISIBLE);
        int actualTopPadding = dip2px(mContext, TOP_PADING);
        int actualBottomPadding = dip2px(mContext, BOTTOM_PADING);
        // Mirrors the negative setter: two-button styling when the negative button is visible,
        // otherwise the single-button background on this button and no divider.
        if (dialogRight.getVisibility() == View.VISIBLE) {
            dialogLeft.setBackgroundResource(R.drawable.cloudbackup_dialog_right_selector);
            dialogLeft.setPadding(0, actualTopPadding, 0, actualBottomPadding);
            findViewById(R.id.cloudbackup_line).setVisibility(View.VISIBLE);
            dialogRight.setBackgroundResource(R.drawable.cloudbackup_dialog_left_selector);
            dialogRight.setPadding(0, actualTopPadding, 0, actualBottomPadding);
        } else {
            dialogLeft.setBackgroundResource(R.drawable.cloudbackup_dialog_onebtn_selector);
            dialogLeft.setPadding(0, actualTopPadding, 0, actualBottomPadding);
            findViewById(R.id.cloudbackup_line).setVisibility(View.GONE);
        }
    }
    
    @Override
    public void show() {
        super.show();
        
        Window window = this.getWindow();
        ViewGroup.LayoutParams lp = window.getAttributes();
        
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Multiplying before dividing keeps precision: a 1080 px screen gives 5400 / 7 = 771 px,
        // whereas dividing first would give 154 * 5 = 770.
        int width = screenWidth * 5 / 7;
        
        lp.width = width;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        
        window.setGravity(Gravity.CENTER);
    }

}
