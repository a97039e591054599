/*
 * Lets the user type a phone number and add it as a family member. The add button starts disabled,
 * PhoneTextWatcher observes the input, and AddFamilyMemberClickListener handles the title bar and
 * button taps. A number that passes the check is sent by SubmitPhoneNumberTask, and
 * refreshPhoneList shows the shared phoneNumbers list.
 */
package com.cn21.ecloud.home;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.PhoneNumberListAdapter;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.DeviceUtils;
import com.cn21.ecloud.utils.EditTextWithDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加成员
 */
public class AddFamilyMemberActivity extends BaseActivity {
	private TitleBar titleBar;
	private ListView mListView;
	EditTextWithDrawable phoneEdit;
	TextView errorTipText;
	Button addMemberButton;
	/**
	 * Backing list for the adapter; entries added to it appear after the next refreshPhoneList.
	 */
	List<String> phoneNumbers = new ArrayList<String>();
	private PhoneNumberListAdapter phoneListAdapter;

	/**
	 * One listener instance serves the back arrow, the right title text and the add button.
	 */
	View.OnClickListener mOnClickListener = new AddFamilyMemberClickListener(this);
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_family_member);
		initView();
	}

	private void initView() {
		titleBar = new TitleBar(this);
		titleBar.h_title.setText("手机号添加");
		titleBar.rightIcon.setVisibility(View.GONE);
		titleBar.rightLayout.setVisibility(View.GONE);
		titleBar.rightText.setVisibility(View.VISIBLE);
		titleBar.h_left.setOnClickListener(mOnClickListener);
		titleBar.rightText.setOnClickListener(mOnClickListener);

		mListView = (ListView) findViewById(R.id.phone_number_list);
		phoneEdit = (EditTextWithDrawable) findViewById(R.id.phone_edit);
		errorTipText = (TextView) findViewById(R.id.error_tip_tv);
		addMemberButton = (Button) findViewById(R.id.add_member_btn);
		addMemberButton.setOnClickListener(mOnClickListener);
		addMemberButton.setSelected(false);
		addMemberButton.setEnabled(false);
		phoneEdit.setHint("请输入手机号");
		phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
	}

	/**
	 * 提交手机号
	 */
	final void submitPhoneNumber(String phoneNumber) {
		// Shows the error tip for any number DeviceUtils rejects or for an empty string, and sends
		// nothing in that case.
		if (!DeviceUtils.isMobileNumber(phoneNumber)
				|| TextUtils.isEmpty(phoneNumber)) // 手机号不合法
			errorTipText.setVisibility(View.VISIBLE);
		else {
			autoCancel(new SubmitPhoneNumberTask(
					this, this, phoneNumber).runOnExecutor(getJITExcutor()));
		}
	}

	final void refreshPhoneList() {
		// The adapter is built once over phoneNumbers itself, so later changes to that list only
		// need notifyDataSetChanged.
		if (phoneListAdapter == null) {
			phoneListAdapter = new PhoneNumberListAdapter(phoneNumbers, this);
			mListView.setAdapter(phoneListAdapter);
		}
		phoneListAdapter.notifyDataSetChanged();
	}
}
