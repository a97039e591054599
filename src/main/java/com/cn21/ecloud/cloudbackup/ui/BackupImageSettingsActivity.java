/*
 * Shows the photo backup settings page with three switches, for backing up video, allowing mobile
 * data and backing up only while charging, plus an entry to SelectImagesActivity for choosing
 * albums. Each tap flips the stored value in Settings and swaps the switch icon,
 * cloudbackup_auto_s for on and cloudbackup_auto_n for off. onResume redraws all three switches
 * from Settings, so the icons match the stored values whenever the page returns to view.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mibevan.agent.android.instrumentation.UiEventCollector;
import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.base.ecloud.BaseActivity;

public class BackupImageSettingsActivity extends BaseActivity implements View.OnClickListener{
	RelativeLayout selectAlbumToBackup;
	ImageView backupVideo,permitUseMobileNetwork,onlyCharge,BackIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cloudbackup_activity_backup_images_settings);
		super.onCreate(savedInstanceState);

		selectAlbumToBackup = (RelativeLayout)findViewById(R.id.cloudbackup_layout_selectalbum_to_backup);
		backupVideo = (ImageView)findViewById(R.id.cloudbackup_images_backupvideo);
		permitUseMobileNetwork = (ImageView)findViewById(R.id.cloudbackup_images__permit_use_mobile_network);
		onlyCharge = (ImageView)findViewById(R.id.cloudbackup_images_only_charge);
		BackIv = (ImageView)findViewById(R.id.cloudbackup_back_iv);
		
		selectAlbumToBackup.setOnClickListener(this);
		backupVideo.setOnClickListener(this);
		permitUseMobileNetwork.setOnClickListener(this);
		onlyCharge.setOnClickListener(this);
		BackIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		UiEventCollector.callOnClick(v);
		int id = v.getId();
		if (id == R.id.cloudbackup_layout_selectalbum_to_backup)
		{
			Intent item = new Intent(this, SelectImagesActivity.class);
			startActivity(item);
		}
		else if (id == R.id.cloudbackup_images_backupvideo)
		{
			// Reads the stored value at tap time rather than the icon, so the switch stays correct
			// even if Settings changed while this page was hidden.
			if(Settings.getBackupVedioSetting())
			{
				backupVideo.setImageResource(R.drawable.cloudbackup_auto_n);
				Settings.changeBackupVedioSetting(false);
			}
			else
			{
				backupVideo.setImageResource(R.drawable.cloudbackup_auto_s);
				Settings.changeBackupVedioSetting(true);
			}
		}
		else if (id == R.id.cloudbackup_images__permit_use_mobile_network)
		{
			// The switch shows permission to use mobile data, which is the reverse of the stored
			// Wi-Fi constraint, so a true constraint is drawn with the off icon and each tap
			// stores the opposite constraint.
			if(Settings.getWifiConstrainSetting())
			{
				permitUseMobileNetwork.setImageResource(R.drawable.cloudbackup_auto_s);
				Settings.changeWifiConstrainSetting(false);
			}
			else
			{
				permitUseMobileNetwork.setImageResource(R.drawable.cloudbackup_auto_n);
				Settings.changeWifiConstrainSetting(true);
			}
			//需要重启服务
			BackupImagesActivity.needRestartService=true;
		}
		else if (id == R.id.cloudbackup_images_only_charge)
		{
			if(Settings.getPowerConstrainSetting())
			{
				onlyCharge.setImageResource(R.drawable.cloudbackup_auto_n);
				Settings.changePowerConstrainSetting(false);
			}
			else
			{
				onlyCharge.setImageResource(R.drawable.cloudbackup_auto_s);
				Settings.changePowerConstrainSetting(true);
			}
			//发送电量设置变更广播
			Intent intent = new Intent("actionBatterySettingChanged");
			sendBroadcast(intent);
		}
		else if (id == R.id.cloudbackup_back_iv)
		{
			finish();
		}
		
	}

	@Override
	protected void onResume() {
		//恢复之前的设置
		if(Settings.getBackupVedioSetting())
			backupVideo.setImageResource(R.drawable.cloudbackup_auto_s);
		else
			backupVideo.setImageResource(R.drawable.cloudbackup_auto_n);
		
		// Same inversion as in onClick: a true Wi-Fi constraint draws the mobile-data switch as
		// off.
		if(Settings.getWifiConstrainSetting())
			permitUseMobileNetwork.setImageResource(R.drawable.cloudbackup_auto_n);
		else
			permitUseMobileNetwork.setImageResource(R.drawable.cloudbackup_auto_s);
		
		if(!Settings.getPowerConstrainSetting())
			onlyCharge.setImageResource(R.drawable.cloudbackup_auto_n);
		else
			onlyCharge.setImageResource(R.drawable.cloudbackup_auto_s);
		super.onResume();
	}
	
}
