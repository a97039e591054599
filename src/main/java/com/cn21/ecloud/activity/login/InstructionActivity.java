/*
 * Shows the usage guide as a ViewPager whose last page holds an auto-backup switch and a finish
 * button. The switch state lives in the adapter's backupEnabled flag. onFinishGuide writes that
 * flag to both backup settings and marks the guide as seen. It then either returns RESULT_OK for a
 * setup-wizard intent or opens the home or announcement screen. Because initPages creates a
 * one-element array, the pager has a single page, and that page is the last page.
 */
package com.cn21.ecloud.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.login.NavigationHelper;
import com.cn21.ecloud.utils.AppPreferences;

/**
 *使用说明 
 * 
 */
public class InstructionActivity extends BaseActivity {
	private ViewPager viewPager;
	/**
	 * Pager adapter that also owns the backup switch state read by saveBackupSetting.
	 */
	private BackupSwitchState adapter;
	private int[] pageImages;
	private String type;
	private boolean fromThirdParty = false;
	
	/**
	 * One flag drives both the image backup setting and the general backup setting.
	 */
	private void setAutoBackupEnabled(boolean enabled) {
		Settings.changeAutoBackupImageSetting(enabled);
		Settings.changeAutoBackupSetting(enabled);
	}
	
	class BackupSwitchState extends PagerAdapter {
		/**
		 * Starts on, so the switch shows as open until the user changes it.
		 */
		public boolean backupEnabled = true;
		final InstructionActivity instructionActivity = InstructionActivity.this;
		private int[] pageImages;
		private BaseActivity activity;
		
		public BackupSwitchState(int[] pageImages, BaseActivity baseActivity) {
			this.pageImages = pageImages;
			activity = baseActivity;
		}
		
		private View createLastPage(LayoutInflater inflater) {
			View layout = inflater.inflate(R.layout.instruction_last_to_main, null);
			
			// 自动备份开关
			ImageView backupSwitch = (ImageView)layout.findViewById(R.id.instruction_backup_set_btn);
			if (backupEnabled) {
				backupSwitch.setImageResource(R.drawable.instruction_backup_btn_open);
			} else {
				backupSwitch.setImageResource(R.drawable.instruction_backup_btn_close);
			}
			// The listener receives the adapter and the switch image view, so it can reach both
			// backupEnabled and the icon.
			backupSwitch.setOnClickListener(new BackupSwitchClickListener(this, backupSwitch));
			
			// 进入天翼云盘
			String cpMainPageText = fromThirdParty ? getLastButtonText() : "进入天翼云盘";
			((Button) layout.findViewById(R.id.instruction_close_into_btn)).setText(cpMainPageText);
			((Button) layout.findViewById(R.id.instruction_close_into_btn)).setOnClickListener(new NextStepClickListener(this));
			
			return layout;
		}
		
		private String getLastButtonText() {
			String product = AppConfig2.productName;
			// Two product names get a label pointing to further phone setup; any other product
			// gets a plain done label.
			if ("guangxin".equals(product) || "baihe".equals(product)) {
				return "继续设置手机";
			}
			return "完成";
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((View) object);
		}

		@Override
		public int getCount() {
			return pageImages == null ? 0 : pageImages.length;
		}

		@Override
		public Object instantiateItem(View view, int position) {
			View pageView = null;
			LayoutInflater inflater = LayoutInflater.from(activity);

			// The last position gets the settings page; with one image that is position 0, so the
			// image branch is never used.
			if (position == pageImages.length - 1) {
				pageView = createLastPage(inflater);
			} else {
				pageView = inflater.inflate(R.layout.guide_item0, null);
				ImageView imageView = (ImageView) pageView.findViewById(R.id.content);
				imageView.setImageResource(pageImages[position]);
			}
			
			((ViewPager) view).addView(pageView);
			return pageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the match test.
			return (view == object);
		}

	}
	
	private void readIntent(Intent intent) {
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				type = extras.getString("type");
			}
			
			// Set whenever an intent is present, even when it has no extras.
			fromThirdParty = NavigationHelper.isSetupWizardIntent(getIntent());
		}
		
	}
	
	/** 初始化引导页 */
	private void initPages() {
	
			// All elements start at 0; only the length matters, because the single page is the
			// settings page.
			pageImages = new int[1];
		
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new BackupSwitchState(pageImages, this);
		viewPager.setAdapter(adapter);
	}
	
	private void saveBackupSetting() {
		setAutoBackupEnabled(adapter.backupEnabled);
	}

	/**
	 * The backup setting is saved before leaving the screen, so the user's choice is kept.
	 */
	final void onFinishGuide() {
		saveBackupSetting();
		AppPreferences.setFirstUseGuideVC(this);
		// A setup-wizard launch hands control back with RESULT_OK instead of navigating.
		if (fromThirdParty) {
			setResult(RESULT_OK);
		} else {
			NavigationHelper.openHomeOrAnnouncement(InstructionActivity.this);			
		}
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instruction);
		readIntent(getIntent());
		initPages();
		initView();
	}

}
