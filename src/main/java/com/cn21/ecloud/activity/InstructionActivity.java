/*
 * Shows a one-page guide whose page holds an auto-backup toggle and an enter button. finishGuide
 * applies the toggle to both auto-backup settings and marks the guide as shown. It then either
 * returns RESULT_OK to a setup-wizard caller or opens the home or announcement screen, and
 * finishes.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.login.NavigationHelper;
import com.cn21.ecloud.utils.AppSettings;

public class InstructionActivity extends BaseActivity {
	private int[] guideImages;
	private ViewPager pager;
	private GuidePagerAdapter adapter; 
	private String type;
	private boolean fromSetupWizard = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.instruction);
		
		readIntent(getIntent());
		initImages();
		initView();
	}
	
	private void initImages() {
		
		// With one element, getCount is 1 and position 0 equals images.length - 1, so the adapter
		// builds only the last page; the zero entry is never used as an image.
		guideImages = new int[1];
	}
	
	private void initView() {
		pager = (ViewPager)findViewById(R.id.viewpager);
		adapter = new GuidePagerAdapter(guideImages, this);
		pager.setAdapter(adapter);
	}
	
	private void readIntent(Intent intent){
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				type = bundle.getString("type");
			}
			// Decides the button label and whether finishing returns a result or navigates.
			fromSetupWizard = "com.cn21.ecloud.action.Samsung_Setupwizard".equals(getIntent().getAction());
		}
	}
	
	/**
	 * Settings are saved and the guide is marked shown before leaving, so the choice is kept on
	 * either path.
	 */
	public void finishGuide() {
		saveAutoBackupSettings();
		AppSettings.setInstructionShown(this);
		if(fromSetupWizard){
			setResult(RESULT_OK);
		}else{
			NavigationHelper.openHomeOrAnnouncement(this);
		}
		finish();
	}
	
	private void saveAutoBackupSettings(){
		applyAutoBackup(adapter.autoBackupEnabled);//照片自动备份开关
	}
	
	private void applyAutoBackup(boolean backup){
		// One flag drives both the image backup setting and the general backup setting, so they
		// always get the same value.
		Settings.changeAutoBackupImageSetting(backup);
        Settings.changeAutoBackupSetting(backup);
	}
	
	class GuidePagerAdapter extends PagerAdapter {
		private int[] images; 
		private BaseActivity activity;
		/**
		 * Defaults to on; createLastPage picks the open or closed drawable from it, and
		 * finishGuide applies its value when the guide ends.
		 */
		public boolean autoBackupEnabled = true;
		
		public GuidePagerAdapter(int[] images, BaseActivity activity) {
			this.images = images;
			this.activity = activity;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}
		
		@Override
		public int getCount() {
			return images == null ? 0 : images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			LayoutInflater lf = LayoutInflater.from(activity);
			View view;
			// The last position gets the settings page; any earlier position inflates a plain
			// image page.
			if(position == images.length - 1)
				view = createLastPage(lf);
			else{		
				view = lf.inflate(R.layout.guide_item0, null);
				ImageView iv = (ImageView)view.findViewById(R.id.content);
				iv.setImageResource(images[position]);		
			}
			
			((ViewPager)container).addView(view);
			return view;
		}
		
		void finishGuide() {
			InstructionActivity.this.finishGuide();
		}

		private View createLastPage(LayoutInflater lf){
			View view = lf.inflate(R.layout.instruction_last_to_main, null);
			ImageView backupSettingButton = (ImageView) view.findViewById(R.id.instruction_backup_set_btn);

			if(autoBackupEnabled)
				backupSettingButton.setImageResource(R.drawable.instruction_backup_btn_open);
			else
				backupSettingButton.setImageResource(R.drawable.instruction_backup_btn_close);
			backupSettingButton.setOnClickListener(new BackupToggleListener(this, backupSettingButton));

			((Button) view.findViewById(R.id.instruction_close_into_btn)).setText(fromSetupWizard ? "完成" : "进入天翼云盘");
			((Button) view.findViewById(R.id.instruction_close_into_btn)).setOnClickListener(new EnterAppClickListener(this));
			return view;
		}
	}
}
