/*
 * Shows the auto-backup settings and saves each change through Settings. onCreate sets up the
 * layout, gives each category checkbox its stored value and registers this activity as the click
 * listener. onClick writes the clicked box's new state back to Settings. The master "auto"
 * checkbox shows or hides all category rows and images together. Checking it calls
 * Settings.changeAutoBackupSettingAndBackupImmediately(true), while unchecking it only calls
 * changeAutoBackupSetting(false). The back button and the back key both close the screen.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.base.ecloud.BaseActivity;

public class AutoSettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Master switch: its checked state decides whether the category rows, the text and the two
	 * images are visible.
	 */
	CheckBox auto;
	CheckBox mBackupContact;
	CheckBox mBackupSms;
	CheckBox mBackupCalllog;
	CheckBox mBackupApp;
	CheckBox mBackupImage;
	Button backBtn;

	/**
	 * Five category rows that are shown and hidden together with the master switch, alongside the
	 * calendar and music layouts below.
	 */
	RelativeLayout mCloudbackupAutoLayout1;
	RelativeLayout mCloudbackupAutoLayout2;
	RelativeLayout mCloudbackupAutoLayout3;
	RelativeLayout mCloudbackupAutoLayout4;
	RelativeLayout mCloudbackupAutoLayout5;
	TextView mTextAuto;

	ImageView mAutoImage2;
	ImageView mAutoImage3;

    /**
     * The calendar and music boxes follow the same read-on-create and write-on-click pattern as
     * the other categories.
     */
    private CheckBox backupCalendarCheckBox;
    private CheckBox backupMusicCheckBox;
    private ViewGroup backupCalendarLayout;
    private ViewGroup backupMusicLayout;

	/**
	 * Compares v by identity against each checkbox in a chain of separate ifs, so only the branch
	 * for the clicked box runs. By the time this listener runs, CheckBox has already toggled
	 * itself, so isChecked() is the new state. For example, ticking SMS stores true.
	 */
	public void onClick(View v) {
		if (v == auto) {
			// This list of views must match the GONE list below and the restore block at the end
			// of onCreate. A new category row has to be added to all three, or it will not appear
			// or disappear with the master switch.
			if (auto.isChecked()) {
				mTextAuto.setVisibility(View.VISIBLE);
				mCloudbackupAutoLayout1.setVisibility(View.VISIBLE);
				mCloudbackupAutoLayout2.setVisibility(View.VISIBLE);
				mCloudbackupAutoLayout3.setVisibility(View.VISIBLE);
				mCloudbackupAutoLayout4.setVisibility(View.VISIBLE);
				mCloudbackupAutoLayout5.setVisibility(View.VISIBLE);
                backupCalendarLayout.setVisibility(View.VISIBLE);
                backupMusicLayout.setVisibility(View.VISIBLE);
				mAutoImage2.setVisibility(View.VISIBLE);
				mAutoImage3.setVisibility(View.VISIBLE);
                Settings.changeAutoBackupSettingAndBackupImmediately(true);
			} else {
				mTextAuto.setVisibility(View.GONE);
				mCloudbackupAutoLayout1.setVisibility(View.GONE);
				mCloudbackupAutoLayout2.setVisibility(View.GONE);
				mCloudbackupAutoLayout3.setVisibility(View.GONE);
				mCloudbackupAutoLayout4.setVisibility(View.GONE);
				mCloudbackupAutoLayout5.setVisibility(View.GONE);
				mAutoImage2.setVisibility(View.GONE);
				mAutoImage3.setVisibility(View.GONE);
                backupCalendarLayout.setVisibility(View.GONE);
                backupMusicLayout.setVisibility(View.GONE);
                Settings.changeAutoBackupSetting(false);
			}
		}
		// Each category branch writes the box state straight through, whether or not the master
		// switch is on.
		if (v == mBackupContact) {
			if (mBackupContact.isChecked()) {
                Settings.changeAutoBackupContactSetting(true);
			} else {
                Settings.changeAutoBackupContactSetting(false);
			}
		}
		if (v == mBackupSms) {
			if (mBackupSms.isChecked()) {
                Settings.changeAutoBackupSmsSetting(true);
			} else {
                Settings.changeAutoBackupSmsSetting(false);
			}
		}

		if (v == mBackupCalllog) {
			if (mBackupCalllog.isChecked()) {
                Settings.changeAutoBackupCalllogSetting(true);
			} else {
                Settings.changeAutoBackupCalllogSetting(false);
			}
		}

		if (v == mBackupApp) {
			if (mBackupApp.isChecked()) {
                Settings.changeAutoBackupAppSetting(true);
			} else {
                Settings.changeAutoBackupAppSetting(false);
			}
		}

		if (v == mBackupImage) {
			if (mBackupImage.isChecked()) {
                Settings.changeAutoBackupImageSetting(true);
			} else {
                Settings.changeAutoBackupImageSetting(false);
			}
		}

        if (v == backupCalendarCheckBox) {
            if (backupCalendarCheckBox.isChecked()) {
                Settings.changeAutoBackupCalendarSetting(true);
            } else {
                Settings.changeAutoBackupCalendarSetting(false);
            }
        }

        if (v == backupMusicCheckBox) {
            if (backupMusicCheckBox.isChecked()) {
                Settings.changeAutoBackupMusicSetting(true);
            } else {
                Settings.changeAutoBackupMusicSetting(false);
            }
        }

	}

	/**
	 * setContentView must run before any findViewById, or the lookups return null and the
	 * following calls throw.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudbackup_activity_newauto);

        // Each category box gets its stored value before the click listener is attached.
        // setChecked does not fire an OnClickListener, so restoring state writes nothing back.
        backupCalendarCheckBox = (CheckBox) findViewById(R.id.cloudbackup_checkbox_backup_calendar);
        backupCalendarCheckBox.setChecked(Settings.getAutoBackupCalendarSetting());
        backupCalendarCheckBox.setOnClickListener(this);
        backupCalendarLayout = (ViewGroup)findViewById(R.id.cloudbackup_layout_backup_calendar);

        backupMusicCheckBox = (CheckBox) findViewById(R.id.cloudbackup_checkbox_backup_music);
        backupMusicCheckBox.setChecked(Settings.getAutoBackupMusicSetting());
        backupMusicCheckBox.setOnClickListener(this);
        backupMusicLayout = (ViewGroup)findViewById(R.id.cloudbackup_layout_backup_music);

		mCloudbackupAutoLayout1 = (RelativeLayout) findViewById(R.id.cloudbackup_auto_layout1);
		mCloudbackupAutoLayout2 = (RelativeLayout) findViewById(R.id.cloudbackup_auto_layout2);
		mCloudbackupAutoLayout3 = (RelativeLayout) findViewById(R.id.cloudbackup_auto_layout3);
		mCloudbackupAutoLayout4 = (RelativeLayout) findViewById(R.id.cloudbackup_auto_layout4);
		mCloudbackupAutoLayout5 = (RelativeLayout) findViewById(R.id.cloudbackup_auto_layout5);
		// The master checkbox gets its listener here, but its checked state is only restored
		// further down, after all dependent views have been looked up.
		auto = (CheckBox) findViewById(R.id.cloudbackup_auto);
		auto.setOnClickListener(this);
		mTextAuto = (TextView) findViewById(R.id.cloudbackup_text_auto);

		mBackupContact = (CheckBox) findViewById(R.id.cloudbackup_backup_contact);
        mBackupContact.setChecked(Settings.getAutoBackupContactSetting());
		mBackupContact.setOnClickListener(this);
		mBackupSms = (CheckBox) findViewById(R.id.cloudbackup_backup_sms);
        mBackupSms.setChecked(Settings.getAutoBackupSmsSetting());
		mBackupSms.setOnClickListener(this);
		mBackupCalllog = (CheckBox) findViewById(R.id.cloudbackup_backup_calllog);
        mBackupCalllog.setChecked(Settings.getAutoBackupCalllogSetting());
		mBackupCalllog.setOnClickListener(this);
		mBackupApp = (CheckBox) findViewById(R.id.cloudbackup_backup_app);
        mBackupApp.setChecked(Settings.getAutoBackupAppSetting());
		mBackupApp.setOnClickListener(this);
		mBackupImage = (CheckBox) findViewById(R.id.cloudbackup_backup_images);
        mBackupImage.setChecked(Settings.getAutoBackupImageSetting());
		mBackupImage.setOnClickListener(this);

		mAutoImage2 = (ImageView) findViewById(R.id.cloudbackup_auto_image2);
		mAutoImage3 = (ImageView) findViewById(R.id.cloudbackup_auto_image3);

		// The back button finishes the activity without touching any setting.
		backBtn = (Button) findViewById(R.id.cloudbackup_backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

        // Only the enabled case is handled. When the stored flag is false, the checkbox and row
        // visibility stay as the layout defines them.
        if (Settings.getAutoBackupSetting()) {
            auto.setChecked(true);
            mTextAuto.setVisibility(View.VISIBLE);
            mCloudbackupAutoLayout1.setVisibility(View.VISIBLE);
            mCloudbackupAutoLayout2.setVisibility(View.VISIBLE);
            mCloudbackupAutoLayout3.setVisibility(View.VISIBLE);
            mCloudbackupAutoLayout4.setVisibility(View.VISIBLE);
            mCloudbackupAutoLayout5.setVisibility(View.VISIBLE);
            backupCalendarLayout.setVisibility(View.VISIBLE);
            backupMusicLayout.setVisibility(View.VISIBLE);
            mAutoImage2.setVisibility(View.VISIBLE);
            mAutoImage3.setVisibility(View.VISIBLE);
        }
        // For each checked category, writes true back to Settings. Unchecked categories are
        // skipped, so this block never clears a category setting.
        if (auto.isChecked()) {
            if (mBackupContact.isChecked()) {
                Settings.changeAutoBackupContactSetting(true);
            }
            if (mBackupSms.isChecked()) {
                Settings.changeAutoBackupSmsSetting(true);
            }
            if (mBackupCalllog.isChecked()) {
                Settings.changeAutoBackupCalllogSetting(true);
            }
            if (mBackupApp.isChecked()) {
                Settings.changeAutoBackupAppSetting(true);
            }
            if (mBackupImage.isChecked()) {
                Settings.changeAutoBackupImageSetting(true);
            }
            if (backupCalendarCheckBox.isChecked()) {
                Settings.changeAutoBackupCalendarSetting(true);
            }
            if (backupMusicCheckBox.isChecked()) {
                Settings.changeAutoBackupMusicSetting(true);
            }
        }
	}

	/**
	 * The back key finishes the activity and returns true to consume the event. Every other key
	 * goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Does nothing beyond the superclass. Settings are read only once, in onCreate, not refreshed
	 * on resume.
	 */
	protected void onResume() {
		super.onResume();
	}
}
