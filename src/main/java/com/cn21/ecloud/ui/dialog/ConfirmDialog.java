/*
 * A modal dialog with an icon, a title, a message and up to two buttons, whose layout, theme and
 * button backgrounds come from a DialogStyle. Construction inflates the style's layout, binds the
 * views with ButterKnife and hides both buttons. Callers then fill the text and icon with
 * setContent and reveal buttons with setConfirmButton and setCancelButton. Each of those picks
 * paired or single-button backgrounds depending on whether the other button is already visible.
 * show skips a finishing Activity and then sizes the window to 72% of the screen width, while
 * showWithWidth applies a caller-given width before showing.
 */
package com.cn21.ecloud.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.ToastUtils;

public class ConfirmDialog extends Dialog {

	private Context context;
	
	/**
	 * The style is kept so the button setters can read its background resource ids after
	 * construction.
	 */
	private DialogStyle style;
	
    @InjectView(R.id.dialog_icon)
    ImageView dialogIcon;
    @InjectView(R.id.dialog_title)
    TextView dialogTitle;
    @InjectView(R.id.dialog_text)
    TextView dialogText;
    
    @InjectView(R.id.dialog_confirm_btn)
    TextView dialogConfirm;
    @InjectView(R.id.dialog_cancle_btn)
    TextView dialogCancle;
	/**
	 * The field is null when the style's layout has no view with id line, so every use is guarded.
	 */
	@Nullable
	private View dividerLine; // 分割线, 确定、取消按钮之间的分割线
    
    /**
     * The theme passed to super is fixed here, while the layout and backgrounds come from
     * DialogStyle.defaultStyle().
     */
    public ConfirmDialog(Context context) {
    	super(context, R.style.indicator_dialog);
    	// Outside touches do not dismiss the dialog, but setCancelable is left at the Dialog
    	// default, so the back key still cancels it.
    	setCanceledOnTouchOutside(false);
    	this.context = context;
    	applyStyle(DialogStyle.defaultStyle());
    }
    
    /**
     * dialogStyle must be non-null, because its themeResId is read before anything else runs.
     */
    public ConfirmDialog(Context context, DialogStyle dialogStyle) {
        super(context, dialogStyle.themeResId);
        setCanceledOnTouchOutside(false);
        this.context = context;
        applyStyle(dialogStyle);
    }
    
    
    private void applyStyle(DialogStyle dialogStyle) {
    	this.style = dialogStyle;
    	View dialogView = LayoutInflater.from(context).inflate(dialogStyle.layoutResId, null);
    	// The fields are bound from dialogView before setContentView, and findViewById below only
    	// works after setContentView, so this order is required.
    	ButterKnife.inject(this, dialogView);
    	setContentView(dialogView);
		dividerLine = findViewById(R.id.line);
        // Both buttons start GONE, so each button setter can tell from the other button's
        // visibility whether one or two buttons are shown.
        dialogConfirm.setVisibility(View.GONE);
        dialogCancle.setVisibility(View.GONE);
    }
    
    public TextView getDialogTitle() {
		return dialogTitle;
	}

    public TextView getDialogText() {
		return dialogText;
	}
    
    public void setTitleTextSize(float size) {
    	if (dialogTitle != null) {
    		dialogTitle.setTextSize(size);
    	}
    }
    
    public void setMessageTextSize(float size) {
    	if (dialogText != null) {
    		dialogText.setTextSize(size);
    	}
    }
    
    /**
     * 设置确定、取消按钮的字体大小
     * @param size
     */
    public void setButtonTextSize(float size) {
    	if (dialogConfirm != null) {
    		dialogConfirm.setTextSize(size);
    	}
    	if (dialogCancle != null) {
    		dialogCancle.setTextSize(size);
    	}
    }
    
    /**
     * 字体加粗
     */
    public void setTitleBold() {
    	if (dialogTitle != null) {
    		dialogTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    	}
    }

    public void setMessageTextColor(int color) {
    	if (dialogText != null) {
    		dialogText.setTextColor(color);
    	}
    }
    
    public void setTitleTextColor(int color) {
    	if (dialogTitle != null) {
    		dialogTitle.setTextColor(color);
    	}
    }
    
    public void setConfirmTextColor(int color) {
    	if (dialogConfirm != null) {
    		dialogConfirm.setTextColor(color);
    	}
    }
    
    public void setCancelTextColor(int color) {
    	if (dialogCancle != null) {
    		dialogCancle.setTextColor(color);
    	}
    }
    
    /**
     * 设置按钮字体加粗
     * @param isBold
     */
    public void setConfirmBold(boolean isBold) {
    	if (isBold) {
    		dialogConfirm.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    	}
    	else {
    		dialogConfirm.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    	}
    }
    
    /**
     * 设置按钮字体加粗
     * @param isBold
     */
    public void setCancelBold(boolean isBold) {
    	if (isBold) {
    		dialogCancle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    	}
    	else {
    		dialogCancle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    	}
    }
    
    /**
     * 设置标题居中
     * @param gravity
     */
    public void setTitleGravity(int gravity) {
    	if (dialogTitle != null) {
    		dialogTitle.setGravity(gravity);
    	}
    }
    
    /**
     * 消息体居中
     * @param gravity
     */
    public void setMessageGravity(int gravity) {
    	if (dialogText != null) {
    		dialogText.setGravity(gravity);
    	}
    }
    
    public void setMessageLineSpacing (float add, float mult) {
    	if (dialogText != null)
    		dialogText.setLineSpacing(add, mult);
    }
    
    /**
     * bitmap设置完标题和消息内容，的定制对话框
     * @param imageIcon bitmap图标
     * @param titles 标题
     * @param messages 消息内容
     */
    public void setContent(Bitmap imageIcon, String titles , String messages){
    	// A null bitmap keeps the layout's icon, and a null or empty title hides the title. Only a
    	// null message hides the message: "" is shown as empty text. Unlike the int overload, this
    	// one never sets the views back to VISIBLE, so a view hidden by an earlier call stays
    	// hidden.
    	if(imageIcon != null){
    		dialogIcon.setImageBitmap(imageIcon);
    	}
    	
    	if(!TextUtils.isEmpty(titles)){
    		dialogTitle.setText(titles);
    	}else {
            dialogTitle.setVisibility(View.GONE);
        }
    	if(messages != null){
    		dialogText.setText(messages);
    	}else {
            dialogText.setVisibility(View.GONE);
        }
    	

    }
    
    public void setContent(int imageIcon, String titles,String messages){
    	// 0 means no resource, so the current icon is kept.
    	if(imageIcon != 0){
    		dialogIcon.setImageResource(imageIcon);
    	}
    	
        // Only null hides the title here, so "" gives a visible but empty title. Visibility is
        // reset on every call.
        if(titles != null){
            dialogTitle.setText(titles);
            dialogTitle.setVisibility(View.VISIBLE);
        }else {
            dialogTitle.setVisibility(View.GONE);
        }
        if(messages != null){
            dialogText.setVisibility(View.VISIBLE);
            dialogText.setText(messages);
        }else {
            dialogText.setVisibility(View.GONE);
        }
    }
    
    /**
     * A null text keeps the layout's label. Nothing here dismisses the dialog, so the listener
     * must do so if needed.
     */
    public void setConfirmButton(String text, final View.OnClickListener listener) {
        if (text != null) {
            dialogConfirm.setText(text);
        }

        dialogConfirm.setOnClickListener(listener);
        dialogConfirm.setVisibility(View.VISIBLE);

        // Example: setCancelButton followed by setConfirmButton finds cancel visible, so both
        // buttons get the paired backgrounds and the divider shows. setConfirmButton alone gets
        // the single background with no divider. A later setCancelButton replaces that background
        // with the paired one.
        if (dialogCancle.getVisibility() == View.VISIBLE) {
            dialogCancle.setBackgroundResource(style.cancelButtonBackground);
            dialogConfirm.setBackgroundResource(style.confirmButtonBackground);
			if(dividerLine != null) {
				dividerLine.setVisibility(View.VISIBLE);
			}
		}
        else {
            dialogConfirm.setBackgroundResource(style.singleButtonBackground);
			if(dividerLine != null) {
				dividerLine.setVisibility(View.GONE);
			}
		}
    }

    public void setCancelButton(String text, final View.OnClickListener listener) {
        if (text != null) {
            dialogCancle.setText(text);
        }

        dialogCancle.setOnClickListener(listener);
        dialogCancle.setVisibility(View.VISIBLE);

        // This mirrors setConfirmButton, so the result depends only on which buttons are visible,
        // not on the order of the calls.
        if (dialogConfirm.getVisibility() == View.VISIBLE) {
            dialogCancle.setBackgroundResource(style.cancelButtonBackground);
            dialogConfirm.setBackgroundResource(style.confirmButtonBackground);
			if(dividerLine != null) {
				dividerLine.setVisibility(View.VISIBLE);
			}
        }
        else {
            dialogCancle.setBackgroundResource(style.singleButtonBackground);
			if(dividerLine != null) {
				dividerLine.setVisibility(View.GONE);
			}
		}

    }

    @Override
    public void show() {
		// A non-Activity context passes this check; only a null context or a finishing Activity
		// makes show do nothing.
		if (context != null && (!(context instanceof Activity) || !((Activity)context).isFinishing())) {
			super.show();
			// The size is applied after super.show, once the window is showing.
			applyWindowSize();
		}
    }

    /**
     * show出来后设置Window的大小
     */
    public void applyWindowSize() {
    	Window window = getWindow();
    	if (null == window) {
    		return;
    	}
    	
	    WindowManager.LayoutParams lp = window.getAttributes();
	    // The multiply happens before the divide, keeping the integer math close to 72%: a width
	    // of 1080 gives 1080 * 18 = 19440, and 19440 / 25 = 777 (777.6 truncated).
	    lp.width = context.getResources().getDisplayMetrics().widthPixels * 18 / 25;
	    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
	    window.setGravity(Gravity.CENTER);
    }

	/**
	 * 设置Window的大小后显示
	 * @param width
	 */
	public void showWithWidth(int width,boolean native_px) {
		// This returns without showing if the Activity is finishing.
		if (context instanceof Activity && ((Activity)context).isFinishing()) {
			return;
		}

		Window window = getWindow();
		if (window == null) {
			return;
		}

		WindowManager.LayoutParams lp = window.getAttributes();

		// With native_px true, width is taken as pixels; otherwise it is treated as dp and
		// converted with ToastUtils.dp2px.
		if(native_px){
			lp.width = width;
		}else{
			lp.width = ToastUtils.dp2px(context,width);
		}

		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// The attributes are set before super.show so the window opens at this width.
		// applyWindowSize is not called on this path, so the 72% width does not override it.
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
		super.show();
	}

}
