/*
 * Collects a short verification message for a group join request and closes after handing it off
 * through EventBus under the tag "sendAuthenticatonMessage". A counter under the field shows the
 * remaining room. filterNumberLen measures it against a 25-unit budget, with non-ASCII characters
 * counted double. The message leaves through either the title-bar send text or the keyboard's send
 * action.
 */
package com.cn21.ecloud.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;

import org.simple.eventbus.EventBus;

public class GroupAuthenticationActivity extends BaseActivity {
	EditText joinMsgEditText;
	TextView msgCountTextView;
	private TitleBar titleBar;
	/**
	 * Shared by the title bar's left area and its right text layout. Each case lists two ids, so
	 * either id for the same button reaches the same branch.
	 */
	OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_titlebar:
				break;
			case R.id.head_right_tv_layout:
			case R.id.layout_right_text:
				// The title-bar send button only posts when filterNumberLen reports at most 25.
				if(filterNumberLen(joinMsgEditText.getText().toString())<= 25) {
					EventBus.getDefault().post(joinMsgEditText.getText().toString(), "sendAuthenticatonMessage");
					finish();

				}

				break;
			case R.id.head_left_rlyt:
			case R.id.layout_exit_layout:
				finish();
				break;
			}
		}
	};

	private void initView(){

		titleBar = new TitleBar(this);
		titleBar.mHTitle.setText("验证消息");
		titleBar.rightFrame.setVisibility(View.GONE);
		titleBar.transferLayout.setVisibility(View.GONE);
		titleBar.rightText.setText("发送");
		titleBar.rightTextLayout.setVisibility(View.VISIBLE);
		titleBar.rightTextLayout.setOnClickListener(mOnClickListener);

		titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
		msgCountTextView =(TextView) findViewById(R.id.msg_count_tv);
		joinMsgEditText = (EditText) findViewById(R.id.join_msg_et);
		joinMsgEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(final Editable s) {
				// Posting to the view's queue runs the count after this change has been applied.
				// The runnable reads the field's text when it runs and does not use s.
				titleBar.rootContainer.post(new Runnable() {

					@Override
					public void run() {
						String showMsg =  joinMsgEditText.getText().toString();
						// Example: "ab中" weighs 1+1+2 = 4, leaving 21, which shows as 10 Chinese
						// characters (21/2 with integer division) and 21 characters. Any weight
						// over 25 gives a negative value, and the limit message is shown instead.
						int showLenght = 25 - filterNumberLen(showMsg);
						if(showLenght < 0) {
							msgCountTextView.setText("验证消息最多13个汉字，25个字符");
						} else {
							msgCountTextView.setText("您还可以输入"+ showLenght/2 +"个汉字，" + showLenght + "个字符");
						}

					}
				});
			}
		});

		joinMsgEditText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true marks the send action as consumed. Other IME actions return
				// false, so their default handling still runs.
				if(actionId == EditorInfo.IME_ACTION_SEND) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(joinMsgEditText.getWindowToken(), 0);

					EventBus.getDefault().post(v.getText().toString(), "sendAuthenticatonMessage");
					GroupAuthenticationActivity.this.finish();
					return true;
				} else {
					return false;
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_join_msg);
		initView();
	}

	/**
	 * The length of a join message as the server limits it: a Chinese (non-ASCII) character
	 * counts as two, any other as one.
	 */
	int filterNumberLen(String text) {
		int len = 0;
		for (int i = 0; i < text.length(); i++) {
			// The test is made per UTF-16 char, so a character outside the BMP, stored as two
			// surrogate chars, counts as 4.
			len += text.charAt(i) > 0x7f ? 2 : 1;
		}
		return len;
	}
}
