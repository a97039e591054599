/*
 * Shows a statement screen whose ok, cancel and document clicks all go to one
 * StatementClickListener. Agreeing navigates on with the "type" extra, records the agreement in
 * the background and closes this screen.
 */
package com.cn21.ecloud.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.login.NavigationHelper;

public class AnnouncementActivity extends BaseActivity {

	private Button okButton;
	private String type;

	private View.OnClickListener mOnClickListener = new StatementClickListener(this);

	/** 初始化资源* */
	private void initView() {
		okButton = (Button) findViewById(R.id.statement_ok);
		okButton.setOnClickListener(mOnClickListener);
		findViewById(R.id.statement_cancel).setOnClickListener(mOnClickListener);
		findViewById(R.id.statement_doc_tv).setOnClickListener(mOnClickListener);
	}

	final void onAgreed() {
		// type is null when the launching intent had no extras, and it is passed on as it is.
		NavigationHelper.skipLoginToFamilyRequest(this, type);
		postAgreementRecord();
		finish();
	}

	public static void postAgreementRecord() {
		// 在串行线程池中执行提交任务
		new CommitMessageTask((AutoCancelController) null).executeOn(ApplicationEx.app.getSerialExecutor());
	}

	/**
	 * The statement is not shown (it was already accepted): the agreement is recorded all the
	 * same, as postAgreementRecord does.
	 */
	public static void skipAnnouncement() {
		postAgreementRecord();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statement);
		initView();
		// Read after initView; type is only used once the user agrees.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			type = extras.getString("type");
		}
	}

}
