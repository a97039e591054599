/*
 * Shows a statement screen whose ok, cancel and document views share one StatementClickListener.
 * confirmStatement navigates on with the "type" extra, starts a StatementTask on the application's
 * serial executor, and finishes.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.login.NavigationHelper;

public class AnnouncementActivity extends BaseActivity {
	private Button confirmButton;
	private String type;
	private View.OnClickListener mOnClickListener = new StatementClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statement);
		initView();
		Bundle bundle = getIntent().getExtras();  
		if(bundle != null){
			type = bundle.getString("type");
		}
	}

	private void initView(){
		confirmButton = (Button) findViewById(R.id.statement_ok);
		confirmButton.setOnClickListener(mOnClickListener);
		findViewById(R.id.statement_cancel).setOnClickListener(mOnClickListener);
		findViewById(R.id.statement_doc_tv).setOnClickListener(mOnClickListener);
	}
	
	final void confirmStatement(){
		NavigationHelper.skipLoginToFamilyRequest(this, type);
		startStatementTask();
		finish();
	}

	/**
	 * Static and tied to no activity; the task is created with null and runs on the executor held
	 * by the application object.
	 */
	public static void startStatementTask() {
		StatementTask refreshUserTask = new StatementTask(null);
		refreshUserTask.execute(((ApplicationEx) ApplicationEx.app)
				.getSerialExecutor());
	}
}
