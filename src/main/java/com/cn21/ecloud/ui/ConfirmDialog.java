/*
 * A confirmation dialog with an icon, a title, a message and up to two buttons, built from one
 * inflated layout whose views are bound into fields in the constructor. Callers fill it through
 * setContent or setIconResAndTitle and add buttons with setConfirmButton and setCancelButton. Both
 * buttons start hidden, and each button setter restyles both: one visible button gets a
 * single-button background, two get left and right halves with a divider between them. show and
 * showWithWidth return without showing when the owning Activity is finishing; otherwise they
 * center the window and set its width, to 18/25 of the screen or to a given width.
 */
package com.cn21.ecloud.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.cn21.ecloud.utils.CommonUtils;

public class ConfirmDialog extends Dialog {
	
	//标题图标
	@InjectView(R.id.dialog_icon)
	ImageView dialogIcon;
	//标题文字
	@InjectView(R.id.dialog_title)
	TextView dialogTitle;
	//提示内容
	@InjectView(R.id.dialog_text)
	TextView dialogText;
	//正面button
	@InjectView(R.id.dialog_confirm_btn)
	TextView dialogConfirm;
	//反面button
	@InjectView(R.id.dialog_cancle_btn)
	TextView dialogCancle;

	/**
	 * 构造ConfirmDialog
	 * @param context
	 */
	public ConfirmDialog(Context context) {
		// Touches outside the dialog do not close it.
		super(context, R.style.indicator_dialog);
		this.setCanceledOnTouchOutside(false);
		mContext = context;
		// mContext has to be assigned before initView, which inflates the layout with it.
		initView();
	}

	/**
	 * 正面button
	 * @param text		显示内容
	 * @param listener	点击事件
	 */
	public void setConfirmButton(String text, View.OnClickListener listener) {
		// A null text keeps whatever label the button already has.
		if (text != null) {
			dialogConfirm.setText(text);
		}
		dialogConfirm.setOnClickListener(listener);
		dialogConfirm.setVisibility(View.VISIBLE);
		// The look depends on whether the other button is already visible, so the later of the two
		// button setters decides the final styling for both; calling them in either order ends
		// with the same two-button layout.
		if (dialogCancle.getVisibility() == View.VISIBLE) {
			dialogConfirm.setBackgroundResource(R.drawable.dialog_right_selector);
			findViewById(R.id.line).setVisibility(View.VISIBLE);
			dialogCancle.setBackgroundResource(R.drawable.dialog_left_selector);
		} 
		else {
			// Only this button is shown: it takes the full-width background and the divider is
			// hidden.
			dialogConfirm.setBackgroundResource(R.drawable.dialog_onebtn_selector);
			findViewById(R.id.line).setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * 设置对话框内容
	 * @param iconBmp 	图标
	 * @param title		文字标题
	 * @param message	对话框内容。如果为null则整个TextView隐藏
	 */
	public void setContent(Bitmap iconBmp, String title, String message) {
		// A null icon or title leaves the current one in place. A null message hides the message
		// view, while a non-null one only sets the text and does not make a hidden view visible
		// again.
		if (iconBmp != null) {
			dialogIcon.setImageBitmap(iconBmp);
		}
		if (title != null) {
			dialogTitle.setText(title);
		}
		if (message != null) {
			dialogText.setText(message);
		}
		else {
			dialogText.setVisibility(View.GONE);
		}
	}

	/** As setContent(Bitmap, ...), with the icon given by resource id (0 keeps the layout default). */
	public void setContent(int iconRes, String title, String message) {
		if (iconRes != 0) {
			dialogIcon.setImageResource(iconRes);
		}
		// Passing a null Bitmap skips the icon step in the other overload, so the resource image
		// set just above is kept.
		setContent((Bitmap) null, title, message);
	}

	/**
	 * 反面按钮
	 * @param text		显示内容
	 * @param listener	点击事件
	 */
	public void setCancelButton(String text, View.OnClickListener listener) {
		if (text != null) {
			dialogCancle.setText(text);
		}
		dialogCancle.setOnClickListener(listener);
		dialogCancle.setVisibility(View.VISIBLE);
		// Same restyling as in setConfirmButton, with the roles of the two buttons swapped.
		if (dialogConfirm.getVisibility() == View.VISIBLE) {
			dialogConfirm.setBackgroundResource(R.drawable.dialog_right_selector);
			findViewById(R.id.line).setVisibility(View.VISIBLE);
			dialogCancle.setBackgroundResource(R.drawable.dialog_left_selector);
		} 
		else {
			dialogCancle.setBackgroundResource(R.drawable.dialog_onebtn_selector);
			findViewById(R.id.line).setVisibility(View.GONE);
		}
	}
	
	/**
	 * @param iconRes	图标。如果为0，则不设置
	 * @param message	标题文字。如果为null，则TextView隐藏
	 * @param title		内容文字。如果为null，则TextView隐藏
	 */
	public void setIconResAndTitle(final int iconRes, String message, String title) {
		
		// Unlike setContent, a null argument here hides its view and a non-null one shows it
		// again. The parameter named message fills the title view and the one named title fills
		// the message view.
		if (0 != iconRes) {
			dialogIcon.setImageResource(iconRes);
		}
		if (message != null) {
			dialogTitle.setText(message);
			dialogTitle.setVisibility(View.VISIBLE);
		}
		else {
			dialogTitle.setVisibility(View.GONE);
		}
		if (title != null) {
			dialogText.setVisibility(View.VISIBLE);
			dialogText.setText(title);
		}
		else {
			dialogText.setVisibility(View.GONE);
		}
	}
	/**
	 * 修改标题的颜色
	 * @param color
	 */
	public void setTitleColor(int color) {
		if (dialogTitle != null) {
			dialogTitle.setTextColor(color);
		}
	}
	/**
	 * 修改内容文字的对齐方式。
	 * @param gravity
	 */
	public void setTextGravity(int gravity) {
		if (dialogText != null) {
			dialogText.setGravity(gravity);
		}
	}
	/**
	 * 修改标题文字的大小
	 * @param size
	 */
	public void setTitleSize(float size) {
		if (dialogTitle != null) {
			dialogTitle.setTextSize(size);
		}
	}
	
	/**
	 * 修改两个按钮文字的大小
	 * @param textSize
	 */
	public void setButtonTextSize(float textSize){
		if (dialogConfirm != null) {
			dialogConfirm.setTextSize(textSize);
		}
		if(dialogCancle != null){
			dialogCancle.setTextSize(textSize);
		}
	}
	
	/**
	 * 设置文本内容的行距
	 * @param add
	 * @param mult
	 */
	public void setTextLineSpacing(float add,float mult){
		if(dialogText != null){
			dialogText.setLineSpacing(add, mult);
		}
	}
	
	/**
	 * window的宽度以及是否用像素来计算
	 * @param width  宽度
	 * @param usePix 是否使用px值来计算
	 */
	public void showWithWidth(int width, boolean usePix){
		// Example: width 300 with usePix false is converted by CommonUtils.dip2px before use; with
		// usePix true it is taken as 300 pixels. The attributes are written back with
		// setAttributes before the dialog is shown.
		if((mContext instanceof Activity) && ((Activity)mContext).isFinishing()) 
			return;
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		if(usePix){
			layoutParams.width = width;
		}else{
			layoutParams.width = CommonUtils.dip2px(mContext, width);
		}
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(layoutParams);
		dialogWindow.setGravity(Gravity.CENTER);
		super.show();
	}
	
	/**
	 * 设置dialog文本的色值
	 * @param color
	 */
	public void setTextColor(int color){
		if(dialogText != null){
			dialogText.setTextColor(color);
		}
	}
	
	/** Color of the message text (same as setTextColor). */
	public void setContentTextColor(int color){
		setTextColor(color);
	}

	public void setTextSize(float size){
		if(dialogText != null){
			dialogText.setTextSize(size);
		}
	}
	
	@Override
	public void show() {
		
		// The finishing check only applies when the context is an Activity; any other context
		// always shows.
		if((mContext instanceof Activity) && ((Activity)mContext).isFinishing()) 
			return;
		
		super.show();
		Window dialogWindow = getWindow();
		//根据屏幕分辨率调整dialog宽度
		ViewGroup.LayoutParams layoutParams = dialogWindow.getAttributes();
		// Multiplying before dividing keeps precision: a 1080-pixel-wide screen gives 1080 * 18 /
		// 25 = 777 pixels, with integer division dropping the 0.6.
		layoutParams.width = (mContext.getResources().getDisplayMetrics().widthPixels) * 18 / 25;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.CENTER);
	}

	private void initView() {
      // Inflated without a parent and bound with ButterKnife before becoming the content view, so
      // all fields are ready when the constructor returns.
      View dialogView = LayoutInflater.from(mContext).inflate(R.layout.confirm_dialog, null);
      ButterKnife.inject(this,dialogView);
      setContentView(dialogView);
      
      //按钮默认都是隐藏的
		dialogConfirm.setVisibility(View.GONE);
		dialogCancle.setVisibility(View.GONE);
	}
	
	//适配分辨率
	public void adjustWindow(){
		// Computes the same centered 18/25-of-screen width as show, but without showing the dialog
		// or checking the Activity.
		Window dialogWindow = getWindow();
		//根据屏幕分辨率调整dialog宽度
		ViewGroup.LayoutParams layoutParams = dialogWindow.getAttributes();
		layoutParams.width = (mContext.getResources().getDisplayMetrics().widthPixels) * 18 / 25;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.CENTER);
	}
	
	/**
	 * Context from the constructor, used for inflation, the finishing check, dp conversion and
	 * screen metrics.
	 */
	private Context mContext;
}
