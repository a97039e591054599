/*
 * Feedback form screen. initView binds the five input fields, routes the header's left image and
 * right text button to one FeedbackClickListener, attaches a focus listener to the phone field,
 * and pre-fills the phone with the first 11 characters of the current login name when it is at
 * least that long. submitFeedback hands the collected values to FeedbackTask on the serial
 * executor and registers it for cancellation with the activity.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.HeadView;
import com.cn21.ecloud.utils.BaseAsyncTask;

/**
 * 用户反馈意见
 */
public class FeedBackActivity extends BaseActivity {
	private HeadView headView;
	EditText usernameEdit = null;
	EditText phoneEdit = null;
	EditText emailEdit = null;
	EditText qqEdit = null;
	EditText contentEdit = null;

	private View.OnClickListener clickListener = new FeedbackClickListener(this);

	private void initView()
	{
		usernameEdit = (EditText) findViewById(R.id.username);

		phoneEdit = (EditText) findViewById(R.id.phonenum);
		phoneEdit.setOnFocusChangeListener(new FeedbackFocusListener(this));

		emailEdit = (EditText) findViewById(R.id.email);

		qqEdit = (EditText) findViewById(R.id.qqnum);

		contentEdit = (EditText) findViewById(R.id.content);

		headView = new HeadView(this);
		headView.mLeftImage.setOnClickListener(clickListener);
		headView.mHTitle.setText(getResources().getString(R.string.feedback));
		headView.mRightImage.setVisibility(View.GONE);
		headView.mHRightTxt.setVisibility(View.VISIBLE);
		headView.mHRightTxt.setBackgroundResource(R.drawable.head_right_textview_selector);
		headView.mHRightTxt.setOnClickListener(clickListener);

		String defaultPhoneNum = null;
		// Login names shorter than 11 characters, or a missing user, leave the phone field empty.
		if (AppConfig2.currentUser != null && AppConfig2.currentUser.loginName != null
				&& AppConfig2.currentUser.loginName.length() >= 11) {
			defaultPhoneNum = AppConfig2.currentUser.loginName.substring(0, 11);
			phoneEdit.setText(defaultPhoneNum);
		}
	}

	protected void submitFeedback(String username, String usernameType, String email,
			String qq, String content, String appPkgName,
			String appVersionName) {
		BaseAsyncTask<String, Void, Boolean> feedbackTask = new FeedbackTask(this, this);
		// Arguments reach the task in a different order from the parameters: content goes last,
		// after the package and version names.
		feedbackTask.executeOn(this.getSerialExecutor(), username, usernameType, email, qq, appPkgName, appVersionName, content);
		autoCancel(feedbackTask);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		initView();
	}
}
