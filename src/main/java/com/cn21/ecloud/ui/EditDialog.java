/*
 * A text-input dialog with a title, an optional warning line, an edit field and two buttons,
 * inflated and bound in the constructor. Callers set the texts with setTexts or setTextsWithError,
 * attach listeners to the left (confirming) and right (cancelling) buttons, and read what was
 * typed with getEditText. show asks for the soft keyboard to stay visible and centers the window
 * at 500/640 of the screen width.
 */
package com.cn21.ecloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.EditTextWithDrawable;

public class EditDialog extends Dialog {
	@InjectView(R.id.dialog_tittle)
	TextView dialogTittle;
	
	@InjectView(R.id.dialog_warn)
	TextView dialogWarnText;
	
	@InjectView(R.id.dialog_edit)
	EditTextWithDrawable dialogEdit;
	
	@InjectView(R.id.dialog_left_bt)
	TextView dialogLeft;
	
	@InjectView(R.id.dialog_right_bt)
	TextView dialogRight;
	
	String mText = "";
	/**
	 * Holds the last answer of isWarnShowing and is only updated there.
	 */
	private boolean mWarnVisible = false;

	
	public EditDialog(Context context) {
		super(context, R.style.indicator_dialog);
		mContext = context;
		initView();
	}

	/** style 1 makes the field a password input; other values give the plain dialog. */
	public EditDialog(Context context, int style) {
		this(context);
		if (style == 1) {
			dialogEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	/** Same as getEditText. */
	public String getInputText(){
		return getEditText();
	}

	/**
	 * Same as setTexts, and shows errorText on the warning line (hidden when it is null).
	 */
	public void setTextsWithError(String tittle, String editText, String errorText, String leftText, String rightText){
		setTexts(tittle, editText, leftText, rightText);
		if (errorText != null) {
			dialogWarnText.setText(errorText);
			dialogWarnText.setVisibility(View.VISIBLE);
		} else {
			dialogWarnText.setVisibility(View.GONE);
		}
	}

	/** Same as setOnPositiveClick (the left, confirming button). */
	public void setConfirmListener(android.view.View.OnClickListener listener){
		setOnPositiveClick(listener);
	}

	/** Same as setOnNagetiveClick (the right, cancelling button). */
	public void setCancelListener(android.view.View.OnClickListener listener){
		setOnNagetiveClick(listener);
	}
	
	public boolean isWarnShowing(){
		// Any visibility other than GONE, INVISIBLE included, counts as showing.
		if(dialogWarnText.getVisibility() == View.GONE ){
			mWarnVisible = false;
		}else{
			mWarnVisible = true;
		}
		return mWarnVisible;
	}
	
	public String getEditText(){
		return dialogEdit.getText().toString();
	}	
	
	/**
	 * 设置最大编辑长度
	 * @param maxLength
	 */
	public void setMaxLength(final int maxLength){

		// Each call adds one more watcher to the field. Setting the cut text fires
		// afterTextChanged again, but its length now equals maxLength, so the check fails and the
		// recursion stops. Example: maxLength 4 with "abcdef" pasted leaves "abcd" with the cursor
		// after the last character.
		dialogEdit.addTextChangedListener(new MyTextWatcher() {
			
			@Override
			public void afterTextChanged(Editable s) {
				String newText = s.toString();
				 if(newText.length() > maxLength){
					 String sub = newText.substring(0,maxLength);
					 dialogEdit.setText(sub);
					//光标设置到最后一个字符
					dialogEdit.setSelection(sub.length());
				 }
			}
		});
	}
	
	/**
	 * 设置dialog内容
	 * @param tittle	标题
	 * @param editText	编辑框中显示的内容
	 * @param leftText	左边按钮文字
	 * @param rightText	右边按钮文字
	 */
	public void setTexts(String tittle, String editText, String leftText, String rightText){
		if(tittle != null){
			dialogTittle.setText(tittle);
		}
		
		// A null editText keeps the field's current contents and cursor.
		if(editText != null){
			dialogEdit.setText(editText);
			//光标设置到最后一个字符
			dialogEdit.setSelection(editText.length());
		}
		
		// Button labels change only when both are given; if either is null, both keep their
		// current labels.
		if(leftText != null && rightText != null){
			dialogLeft.setText(leftText);
			dialogRight.setText(rightText);
		}

	}
	
	/**
	 * 设置右边按键（取消按钮）的监听.
	 * @param listener
	 */
	public void setOnNagetiveClick(android.view.View.OnClickListener listener){
		dialogRight.setOnClickListener(listener);
	}
	
	/**
	 * 设置左边按键(确定按钮）的监听.
	 * @param listener
	 */
	public void setOnPositiveClick(android.view.View.OnClickListener listener){
		dialogLeft.setOnClickListener(listener);
	}
	
	/**
	 * Needed by initView for inflation and by show for the screen width; assigned in the
	 * constructor before initView runs.
	 */
	private Context mContext;
	private void initView() {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.edit_dialog, null);
        ButterKnife.inject(this,dialogView);
        setContentView(dialogView);
	}
	
	@Override
	public void show() {
		super.show();

		//弹出软键盘
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        
		Window dialogWindow = getWindow();
		//根据屏幕分辨率调整dialog宽度
		ViewGroup.LayoutParams layoutParams = dialogWindow.getAttributes();
		// Example: a 720-pixel-wide screen gives 720 * 500 / 640 = 562 pixels, with integer
		// division dropping the 0.5.
		layoutParams.width = (mContext.getResources().getDisplayMetrics().widthPixels) * 500 / 640;;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.CENTER);
	}

}
