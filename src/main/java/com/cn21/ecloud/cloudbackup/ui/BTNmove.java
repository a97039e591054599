/*
 * Runs the one-key cloud screen, where a button dragged over a cloud image starts an export or an
 * import. BTNmoveTouchListener moves the button using imageView and the temp offset held here,
 * then on release calls startExport or startImport, or animates the button back to rest. Import
 * passes through two result screens, request 0 then request 1, before its jobs reach
 * BackupRestoreActivity with mission type 3; export goes straight there with mission type 2.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mibevan.agent.android.instrumentation.UiEventCollector;
import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.SyncOptionsHelper;
import com.cn21.ecloud.cloudbackup.api.sync.job.AbstractJob;
import com.cn21.ecloud.cloudbackup.api.util.SystemUtils;
import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.cloudbackup.task.UXActionReporter;

public class BTNmove extends BaseActivity implements View.OnClickListener {
	String lOG_TAG = "BTNmove";
	Button btnButton;
	ImageView imageView;
	/**
	 * Single slot shared with the touch listener: the finger-to-button-top offset taken on
	 * ACTION_DOWN and subtracted on later events.
	 */
	int[] temp = { 0, };
	int screenWidth;
	int screenHeiht;

	/**
	 * Handed to the data-type picker as the disabled set; it holds one key set to true only when
	 * SystemUtils reports the calendar unavailable.
	 */
	private static final Bundle disableSelection = new Bundle();
	static {
		if (!SystemUtils.isCalendarEnable()) {
			disableSelection.putBoolean("\u65e5\u5386", true);
		}
	}
	private final View.OnTouchListener touch = new BTNmoveTouchListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cloudbackup_activity_onekey_cloud);
		Display display = getWindowManager().getDefaultDisplay();

		this.screenWidth = display.getWidth();
		this.screenHeiht = display.getHeight();

		this.btnButton = (android.widget.Button) findViewById(R.id.cloudbackup_move);
		this.imageView = (ImageView) findViewById(R.id.cloudbackup_cloud_iamge);


		btnButton.setOnTouchListener(touch);
		findViewById(R.id.cloudbackup_index_back_lyt).setOnClickListener(this);
	}
	
	/**
	 * Called by the touch listener on a release at or above the image top.
	 */
	final void startExport() {
		AbstractJob[] jobs = SyncOptionsHelper.generateExportJobs();
		Intent intent = new Intent(BTNmove.this, BackupRestoreActivity.class);
		intent.putExtra("jobs", jobs);
		intent.putExtra("missionType", 2);
		startActivity(intent);

		UXActionReporter.reportAction(this, SubEvent.OneKeyNewAction.ExportCloudExecute);
	}
	
	final void startImport() {
		startActivityForResult(new Intent(this, OneKeySelectActivity.class), 0);
	}
	
	/**
	 * A result other than RESULT_OK ends the chain with nothing started, as does a null selects
	 * bundle on request 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
			case 0:
				if (resultCode == RESULT_OK) {
					Intent intent = new Intent(this, SelectDataTypeActivity.class);
					intent.putExtra("disabled", disableSelection);
					intent.putExtra("init", Settings.getBackupSelection());
					intent.putExtra("import", "\u5bfc\u5165"); // mark that we are selecting data types for importing
					startActivityForResult(intent, 1);
				}
				break;
				
			case 1:
				if (resultCode == RESULT_OK) {
					final Bundle selects = data.getBundleExtra("selects");
					if (selects != null) {
						AbstractJob[] jobs = SyncOptionsHelper.generateImportJobs(selects);
						Intent backupIntent = new Intent(this, BackupRestoreActivity.class);
						backupIntent.putExtra("missionType", 3);
						backupIntent.putExtra("jobs", jobs);
						startActivity(backupIntent);
						
						//report ux action
						UXActionReporter.reportAction(this, SubEvent.OneKeyNewAction.ImportCloudExecute);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Centers the button on the display width and on half of the image's bottom edge; e.g. width
	 * 720, button 100 by 100 and image bottom 800 give left 310, top 350, right 410, bottom 450.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Display display = getWindowManager().getDefaultDisplay();
		int imagetop = this.imageView.getBottom();
		int center_x;
		center_x = display.getWidth() / 2;
		this.btnButton.layout(center_x - this.btnButton.getWidth() / 2,
				imagetop / 2 - this.btnButton.getHeight() / 2, center_x
						+ this.btnButton.getWidth() / 2, imagetop / 2
						+ this.btnButton.getHeight() / 2);
	}

	@Override
	public void onClick(View v) {
		UiEventCollector.callOnClick(v);
		if (v.getId() == R.id.cloudbackup_index_back_lyt) {
			finish();
		}
	}

}
