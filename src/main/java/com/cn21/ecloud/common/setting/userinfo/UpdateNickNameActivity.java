/*
 * Lets the user edit their nickname, capped at ten characters, behind a title bar with a cancel
 * text and a confirm text that starts disabled in grey. onCreate reads the current name from the
 * NickName extra. initView injects the views, fills the field and the n/10 counter, then attaches
 * NickNameTextWatcher. updateNickName runs UpdateNickNameTask on the serial executor, and
 * returnNickName hands a name back to the caller.
 */
package com.cn21.ecloud.common.setting.userinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.EditTextWithDrawable;

import java.io.UnsupportedEncodingException;

public class UpdateNickNameActivity extends BaseActivity{
	
	@InjectView(R.id.nick_name_edit)
	EditTextWithDrawable nickNameEdit;
	
	@InjectView(R.id.length_count_tv)
	TextView countTv;
	
	String truncatedName;
	
	private String nickName;

	TitleBar titleBar;
	
	View.OnClickListener mOnClickListener = new NickNameClickListener(this);
	
	/**
	 * Sets the result only; finishing is left to the caller.
	 */
	final void returnNickName(String name) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("NickName", name);
		setResult(RESULT_OK, resultIntent);
	}
	
	/**
	 * Cuts the name to at most len characters, or to empty for null; a twelve-character name with
	 * len 10 keeps its first ten. setText fires any attached watcher again, and the cursor is
	 * moved to the end.
	 */
	final void setNameWithLimit(String modifiedName, int len) throws UnsupportedEncodingException {
		if (modifiedName == null) {
			truncatedName = "";
		} else {
			len = modifiedName.length() < len ? modifiedName.length() : len;
			truncatedName = modifiedName.substring(0, len);
		}
		nickNameEdit.setText(truncatedName);
		nickNameEdit.setSelection(nickNameEdit.getText().length());
	}
	
	private void initView() {	
		titleBar = new TitleBar(this);
		titleBar.headLeft.setVisibility(View.GONE);
		titleBar.rightFrame.setVisibility(View.GONE);
		titleBar.transferLayout.setVisibility(View.GONE);
		titleBar.leftText.setVisibility(View.VISIBLE);
		titleBar.rightTextLayout.setVisibility(View.VISIBLE);
		titleBar.leftText.setText("取消");
		titleBar.rightText.setText("确定");
		titleBar.rightText.setEnabled(false);
		titleBar.rightText.setTextColor(Color.parseColor("#999999"));
		titleBar.mHTitle.setText("昵称");
		titleBar.leftText.setOnClickListener(mOnClickListener);
		titleBar.rightText.setOnClickListener(mOnClickListener);
		
		// Must run before nickNameEdit and countTv are touched, since they stay null until
		// injected.
		ButterKnife.inject(this);
		if (nickName != null) {
			if (nickName.length() > 10) {
				nickName = nickName.substring(0, 10);
			}
			nickNameEdit.setText(nickName);
			nickNameEdit.setSelection(nickNameEdit.getText().length());
		}
		countTv.setText(String.valueOf(nickNameEdit.getText().length()) + "/10");
		// Attached after the initial fill, so loading the existing name does not trigger it.
		nickNameEdit.addTextChangedListener(new NickNameTextWatcher(this));
	}
	
	public void updateNickName(String userName) {
		autoCancel(new UpdateNickNameTask(this, this).executeOn(getSerialExecutor(), new String[]{userName}));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_nickname);

		Intent intent = getIntent();
		nickName = intent.getStringExtra("NickName");
		
		initView();
	}
}
