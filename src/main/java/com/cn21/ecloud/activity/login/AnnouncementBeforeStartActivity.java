/*
 * Shows the statement screen at startup and reports whether the user accepted it. Tapping OK
 * stores the agreement, starts the network-dependent part of application setup, returns RESULT_OK
 * and closes. Cancel closes without setting a result, so the caller receives RESULT_CANCELED, and
 * the document link opens AnnouncementDocActivity on top.
 */
package com.cn21.ecloud.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.AnnouncementDocActivity;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.AccountUtils;

public class AnnouncementBeforeStartActivity extends BaseActivity {
	private Button okBtn;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.statement_ok:
				agreeAndStart();
				break;
			case R.id.statement_cancel:
				finish();
				break;
			case R.id.statement_doc_tv:
				startActivity(new Intent(AnnouncementBeforeStartActivity.this,
						AnnouncementDocActivity.class));
		}
		}
	};

	/**
	 * setResult is called before finish so the result reaches the caller, and the agreement is
	 * saved first so it is recorded even if the setup call after it throws.
	 */
	private void agreeAndStart() {
		AccountUtils.saveAgreement(this, true);
		ApplicationEx.app.initApplicationWithNetwork();
		setResult(RESULT_OK);
		finish();
	}

	private void initView() {
		okBtn = (Button) findViewById(R.id.statement_ok);
		okBtn.setOnClickListener(clickListener);
		findViewById(R.id.statement_cancel).setOnClickListener(clickListener);
		findViewById(R.id.statement_doc_tv).setOnClickListener(clickListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statement_before_start);
		initView();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			bundle.getString("type");
		}
	}

	@Override
	protected boolean needRequestBasicPermission() {
		return false;
	}
}
