/*
 * Confirmation page shown after a family space is activated. It takes the family from the family
 * service's current family and reads intent flags that mark it as formal or trial. On creation it
 * broadcasts a local activation-success event and shows the title and intro text for that case.
 * Buttons lead to the family space, member adding, the intro web page or the name editor, whose
 * result updates the displayed name. Back starts the family list and finishes the other
 * activities.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.api.FamilyInfoPresenter;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.sdk.family.netapi.bean.Family;

/**
 * 创建空间成功页面
 */
public class CreateFamilySuccessActivity extends BaseActivity {
	private final String TAG = "CreateFamilySuccessActivity";
	private TextView familyNameText;
	private TextView titleText;
	private TitleBar titleBar;
	private Family mFamily;

	/**
	 * Defaults to trial when the launching intent has no isFormalFamily extra.
	 */
	private boolean formalFamily = false;
	private String bandwidthAccount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_family_success);

		initData();
		initView();
		
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		// Sent locally once the views are set up, so receivers registered in this process learn of
		// the activation.
		mLocalBroadcastManager.sendBroadcast(new Intent("com.cn21.family.ACTION_FAMILY_ACTIVATE_SUCCESS"));
	}

	private void initData() {
		mFamily = FamilyService2.getInstance().getCurrentFamily();
		
		formalFamily = getIntent().getBooleanExtra("isFormalFamily", false);
		bandwidthAccount = getIntent().getStringExtra("bandwidth_account_for_formal_family");
		
		// Clears the cached province list held in the shared config.
		AppConfig2.provinceList = null;
	}

	private void initView() {
		titleBar = new TitleBar(this);
		titleBar.mHRightTxt.setVisibility(View.GONE);
		titleBar.mHRightRlyt.setVisibility(View.GONE);
		titleBar.mHTitle.setText("家庭共享");
		titleBar.mHLeftBtn.setOnClickListener(mOnClickListener);
		familyNameText = (TextView) findViewById(R.id.family_name_txt);
		familyNameText.setOnClickListener(mOnClickListener);
		findViewById(R.id.add_member_btn).setOnClickListener(mOnClickListener);
		findViewById(R.id.enter_family_btn).setOnClickListener(
				mOnClickListener);
		// Without a remark name, the layout's own text stays.
		if (mFamily.remarkName != null) {
			familyNameText.setText(mFamily.remarkName);
		}
		
		titleText = (TextView) findViewById(R.id.title_tv);
		TextView introduceText = (TextView) findViewById(R.id.introduce_tv);
		
		// A formal family shows the bound account only when one was passed; a trial family always
		// shows the introduction text as laid out.
		if (formalFamily) {
			if (titleText != null) {
				titleText.setText("已为您激活家庭共享");
			}
			Logger2.log(TAG, "create formal family success with bandwidth account: %s", bandwidthAccount);
			if (TextUtils.isEmpty(bandwidthAccount)) {
				introduceText.setVisibility(View.GONE);
			} else {
				introduceText.setVisibility(View.VISIBLE);
				introduceText.setText(getString(R.string.already_binding_bandwidth, bandwidthAccount));
			}
		} else {
			if (titleText != null) {
				titleText.setText("已为您创建试用版家庭共享");
			}
			
			introduceText.setVisibility(View.VISIBLE);
		}
		
		

	}

	final void shareFamily() {
		FamilyInfoPresenter.enterFamilySpace(this, mFamily);
	}

	final void openIntroPage() {
		Intent intent = new Intent(this, WebViewSimpleActivity.class);
		intent.putExtra("loadUrl", "http://portal.example/intro.html");
		startActivity(intent);
	}

	final void openAddMember() {
		// 添加成员
		startActivity(new Intent(this, AddFamilyMemberActivity.class));
	}

	/**
	 * Opens the name editor with edit type 2 and the current name as hint; request 100 returns the
	 * new name under familyName.
	 */
	final void openFamilyInfoEdit() {
		Intent intent = new Intent(this, FamilyInfoEditActivity.class);
		intent.putExtra("familyId", mFamily.id);
		intent.putExtra("editHint", mFamily.remarkName);
		intent.putExtra("editType", 2);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				String newName = data.getStringExtra("familyName");
				// Only the label is updated; mFamily keeps its old remark name.
				if (newName != null) {
					familyNameText.setText(newName);
				}
			}
		}
	}

	View.OnClickListener mOnClickListener = new CreateFamilySuccessClickListener(this);

	@Override
	public void onBackPressed() {
		// super is not called; instead the family list is started, and all other activities are
		// finished through the application's activity manager.
		startActivity(new Intent(this, FamilyListActivity.class));
		ApplicationEx ex = (ApplicationEx) getApplication();
		ex.getActivityManager().finishAllExcept(FamilyListActivity.class);
	}

}
