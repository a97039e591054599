/*
 * Runs the new-group form. It has a name field with a text watcher and an editor-action listener,
 * and an introduction field whose watcher has the count label to hand. The cancel text and the
 * confirm layout of the title bar share one CreateGroupClickListener. checkGroupName allows
 * submission only when the name is set and no warning shows. setSpaceName trims a name to a UTF-8
 * byte limit and writes it back. createGroup starts CreateGroupTask on the main executor with
 * seven form values. A result for request 198 closes this screen with result code 201.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.EditTextWithDrawable;

import java.io.UnsupportedEncodingException;

/**
 * 创建群
 *
 */
public class CreateGroupActivityV2 extends BaseActivity {
	EditTextWithDrawable groupNameEt;
	EditText introduceEt;
	TextView warningText;
	TextView introduceCountTv;
	String groupName;
	
	
	private TitleBar titleBar;
	
	View.OnClickListener mOnClickListener =  new CreateGroupClickListener(CreateGroupActivityV2.this);
	
	final  void  createGroup(String name ,String introduce ,long fileConut, 
			long spaceSizeLimit,long perSizeLimit ,long createFolderLimit,String coverUrl){
		CreateGroupTask createGroupTask= new CreateGroupTask(this,this);
		// executeOn's return value is what autoCancel registers, so starting and registering
		// happen in one expression.
		autoCancel(createGroupTask.executeOn(getMainExecutor(), name,introduce,fileConut,spaceSizeLimit,perSizeLimit, createFolderLimit,coverUrl));
	}

	/**
	 * Returns true only for a non-empty name while warningText is not VISIBLE. An empty or null
	 * name shows a toast and returns false. A visible warning returns false with no toast.
	 */
	final boolean checkGroupName(String mCurrentGroupNamestr) {
		boolean result = false;

		if (TextUtils.isEmpty(mCurrentGroupNamestr)){
			CommonUtils.showToast(this, "群名称不能为空");
		}else if(warningText.getVisibility()!= View.VISIBLE){
			result = true;
		}
		return result;
	}


	

	/**
	 * 设置空间名称
	 */
	final void setSpaceName(String nameStr, int limitByteSize)
			throws UnsupportedEncodingException {
		// groupName keeps the truncated text, so later reads of the field and of groupName agree.
		groupName = CommonUtils.truncateUtf8(nameStr, limitByteSize);
		// setText fires the TextWatcher attached in initView again, so the watcher sees the
		// truncated text.
		groupNameEt.setText(groupName);
		// setText leaves the cursor at the start. This moves it after the last character so typing
		// continues at the end.
		groupNameEt.setSelection(groupNameEt.getText().length());
	}
	
	private void initView(){
		titleBar = new TitleBar(CreateGroupActivityV2.this);
		titleBar.leftIcon.setVisibility(View.GONE);
		titleBar.rightIcon.setVisibility(View.GONE);
		titleBar.rightExtraIcon.setVisibility(View.GONE);
		titleBar.leftText.setVisibility(View.VISIBLE);
		titleBar.leftText.setText("取消");
		titleBar.leftText.setOnClickListener(mOnClickListener);
		titleBar.rightTextLayout.setVisibility(View.VISIBLE);
		titleBar.rightText.setText("完成");
		// The listener sits on the whole right-text layout, not on rightText alone, so the full
		// area responds to taps.
		titleBar.rightTextLayout.setOnClickListener(mOnClickListener);
		titleBar.mHTitle.setText("创建群");
		introduceCountTv = (TextView) findViewById(R.id.introduce_count_tv);
		
		groupNameEt = (EditTextWithDrawable) findViewById(R.id.space_name_et);
		groupNameEt.addTextChangedListener(new CreateGroupNameWatcher(
				CreateGroupActivityV2.this));
		
		groupNameEt.setOnEditorActionListener(new CreateGroupEditorActionListener(CreateGroupActivityV2.this));
		
		introduceEt = (EditText)findViewById(R.id.space_introduce_et);
		
		introduceEt.addTextChangedListener(new IntroduceWatcher(CreateGroupActivityV2.this));
	}
	
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code from request 198, even a cancel, closes this screen with result code
		// 201.
		if(requestCode == 198){
			setResult(201);
			this.finish();
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_group_v2);
		// Looked up before initView because checkGroupName reads its visibility.
		warningText  = (TextView) findViewById(R.id.warning_text);
		initView();
	}
}
