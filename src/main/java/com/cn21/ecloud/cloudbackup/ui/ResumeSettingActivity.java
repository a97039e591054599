/*
 * Lets the user pick which of seven data types to include and whether the restore-month option is
 * on, then returns the pick to the caller. The caller can pass two bundles. Under
 * KEY_DISABLED_SELECTION, true entries hide a type; initView reads this once. Under
 * KEY_INIT_SELECTION are start states, which onResume applies to boxes that are still clickable.
 * onCheckedChanged writes toggles of five types and the restore-month box straight to Settings.
 * selects() gathers the checked boxes into the bundle returned under KEY_SELECT_RESULT with
 * RESULT_OK, and back() leaves with RESULT_CANCELED.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.base.ecloud.BaseActivity;

public class ResumeSettingActivity extends BaseActivity implements
                                                View.OnClickListener,
                                                CompoundButton.OnCheckedChangeListener {
    /**
     * Intent extra holding a bundle of per-type booleans used as start states; a key missing from
     * it counts as checked.
     */
    public static final String KEY_INIT_SELECTION            = "init";
    /**
     * Intent extra holding a bundle whose true entries hide and uncheck a type; its key count also
     * feeds the select-all toggle.
     */
    public static final String KEY_DISABLED_SELECTION        = "disabled";

    /**
     * Extra under which the chosen types go back to the caller, one true entry per checked type.
     */
    public static final String KEY_SELECT_RESULT             = "result";

    private Button             backBtn;
    private Button             submit;
    private Button mSelectAll;
    
    private CheckBox           images;
    private CheckBox           sms;
    private CheckBox           concact;
    private CheckBox           app;
    private CheckBox           call;
    private CheckBox           calendar;
    private CheckBox 		   music;
    /**
     * Bound to the restore-month setting, not one of the seven types, so selects(), selectAll()
     * and deselectAll() leave it alone.
     */
    private CheckBox mResumeSettingCheckBox;
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because every findViewById in it would otherwise
        // return null.
        setContentView(R.layout.cloudbackup_activity_resumesetting);
        initView();
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        images = (CheckBox) findViewById(R.id.cloudbackup_backup_images);
        sms = (CheckBox) findViewById(R.id.cloudbackup_backup_sms);
        concact = (CheckBox) findViewById(R.id.cloudbackup_backup_concact);
        app = (CheckBox) findViewById(R.id.cloudbackup_backup_app);
        call = (CheckBox) findViewById(R.id.cloudbackup_backup_call);
        calendar = (CheckBox) findViewById(R.id.cloudbackup_backup_calendar);
        music = (CheckBox) findViewById(R.id.cloudbackup_backup_music);
        submit = (Button) findViewById(R.id.cloudbackup_submit_btn);
        mSelectAll = (Button) findViewById(R.id.cloudbackup_select_all);
        backBtn = (Button) findViewById(R.id.cloudbackup_backBtn);
        mResumeSettingCheckBox = (CheckBox) findViewById(R.id.cloudbackup_resume_month);

        backBtn.setOnClickListener(this);
        submit.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);

        images.setOnCheckedChangeListener(this);
        sms.setOnCheckedChangeListener(this);
        concact.setOnCheckedChangeListener(this);
        app.setOnCheckedChangeListener(this);
        call.setOnCheckedChangeListener(this);
		
		/* Calendar backup is only offered from SDK_INT = 14 */
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
			calendar.setOnCheckedChangeListener(this);
		} else {
			findViewById(R.id.cloudbackup_select_layout6).setVisibility(View.GONE);
		}
        mResumeSettingCheckBox.setOnCheckedChangeListener(this);

        // Disabled types are applied once per creation, before onResume runs initCheckStatus.
        // Being unclickable is the flag that initCheckStatus and selectAll test.
        Intent intent = getIntent();
        if (null != intent) {
            Bundle disableBd = intent.getBundleExtra(KEY_DISABLED_SELECTION);
            if (null != disableBd) {
                // Each type is read by the same key string used in the init bundle and in
                // selects(); a missing key leaves the type enabled.
                boolean appOff = disableBd.getBoolean("\u5e94\u7528\u7a0b\u5e8f", false);
                if (appOff) disableCheckBox(app);
                
                boolean calOff = disableBd.getBoolean("\u65e5\u5386", false);
                if (calOff) disableCheckBox(calendar);
                
                boolean callOff = disableBd.getBoolean("\u901a\u8bdd\u8bb0\u5f55", false);
                if (callOff) disableCheckBox(call);
                
                boolean concactOff = disableBd.getBoolean("\u901a\u8baf\u5f55", false);
                if (concactOff) disableCheckBox(concact);
                
                boolean musicOff = disableBd.getBoolean("\u97f3\u4e50", false);
                if (musicOff) disableCheckBox(music);
                
                boolean imageOff = disableBd.getBoolean("\u56fe\u7247", false);
                if (imageOff) disableCheckBox(images);
                
                boolean smsOff = disableBd.getBoolean("\u77ed\u4fe1", false);
                if (smsOff) disableCheckBox(sms);
                
            }
        }
    }

    /**
     * Marks a type unavailable. setClickable(false) is the state other methods check, and
     * unchecking keeps it out of selects(). If the box was checked, setChecked(false) fires
     * onCheckedChanged, which for five of the types also stores false in Settings.
     */
    private void disableCheckBox(CheckBox box) {
        box.setClickable(false);
        box.setTextColor(Color.LTGRAY);
        box.setChecked(false);
        box.setVisibility(View.GONE);
    }
    
    /**
     * Runs on every onResume, so coming back to this screen re-applies the caller's start states
     * over any changes made before leaving. Unclickable boxes are skipped so disabled types stay
     * unchecked. With no init bundle the type boxes keep their current state, but the
     * restore-month box is always reloaded from Settings.
     */
    private void initCheckStatus() {
    	mResumeSettingCheckBox.setChecked(Settings.getRestoreMonthSetting());
    	
        Intent intent = getIntent();
        if (null != intent) {
            Bundle initBd = intent.getBundleExtra(KEY_INIT_SELECTION);
            if (null != initBd) {
                if (app.isClickable())
                    app.setChecked(initBd.getBoolean("\u5e94\u7528\u7a0b\u5e8f", true));
                if (calendar.isClickable())
                    calendar.setChecked(initBd.getBoolean("\u65e5\u5386", true));
                if (call.isClickable())
                    call.setChecked(initBd.getBoolean("\u901a\u8bdd\u8bb0\u5f55", true));
                if (concact.isClickable())
                    concact.setChecked(initBd.getBoolean("\u901a\u8baf\u5f55", true));
                if (music.isClickable())
                    music.setChecked(initBd.getBoolean("\u97f3\u4e50", true));
                if (images.isClickable())
                    images.setChecked(initBd.getBoolean("\u56fe\u7247", true));
                if (sms.isClickable())
                    sms.setChecked(initBd.getBoolean("\u77ed\u4fe1", true));
            }
        }
    }

    /**
     * Unchecks all seven boxes, disabled ones included; each change fires onCheckedChanged, which
     * writes false to Settings for the five stored types.
     */
    private void deselectAll() {
        images.setChecked(false);
        sms.setChecked(false);
        concact.setChecked(false);
        app.setChecked(false);
        call.setChecked(false);
        calendar.setChecked(false);
        music.setChecked(false);
    }
    
    /**
     * Checks only clickable types and writes true to Settings for five of them; setChecked also
     * reaches onCheckedChanged for those boxes.
     */
    private void selectAll() {
        if (images.isClickable()) {
			images.setChecked(true);
			Settings.changeBackupImageSetting(true);
		}
		if (sms.isClickable()) {
			sms.setChecked(true);
			Settings.changeBackupSmsSetting(true);
		}
		if (concact.isClickable()) {
			concact.setChecked(true);
			Settings.changeBackupContactSetting(true);
		}
		if (app.isClickable()) {
			app.setChecked(true);
			Settings.changeBackupAppSetting(true);
		}
		if (call.isClickable()){
			call.setChecked(true);
			Settings.changeBackupCallLogSetting(true);
		}
		if (calendar.isClickable()) {
			calendar.setChecked(true);
		}
        if (music.isClickable()) {
            music.setChecked(true);
        }
    }
    
    /**
     * Puts one true entry per checked box and nothing for unchecked ones, so size() equals the
     * number of checked types, from 0 to 7.
     */
    private Bundle selects() {
        Bundle bd = new Bundle();
        if (concact.isChecked()) bd.putBoolean("\u901a\u8baf\u5f55", true);
        if (sms.isChecked()) bd.putBoolean("\u77ed\u4fe1", true);
        if (call.isChecked()) bd.putBoolean("\u901a\u8bdd\u8bb0\u5f55", true);
        if (calendar.isChecked()) bd.putBoolean("\u65e5\u5386", true);
        if (app.isChecked()) bd.putBoolean("\u5e94\u7528\u7a0b\u5e8f", true);
        if (images.isChecked()) bd.putBoolean("\u56fe\u7247",true);
        if (music.isChecked()) bd.putBoolean("\u97f3\u4e50", true);
        return bd;
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.cloudbackup_submit_btn:
                Bundle selects = selects();
                // Submitting with nothing selected only shows a toast and keeps the screen open.
                if (selects.size() == 0) {
                	Toast.makeText(this,"请至少选择一种数据类型", Toast.LENGTH_LONG).show();
                } else {
                	Intent intent = new Intent();
                	intent.putExtra(KEY_SELECT_RESULT, selects());
                	setResult(RESULT_OK, intent);
                	finish();
                }
                break;
            case R.id.cloudbackup_select_all:
                // Toggle rule: if disabled plus checked types reach 7, everything is cleared;
                // otherwise every clickable type is checked. Example: 2 disabled and 5 checked
                // gives 7, so all are cleared. 2 disabled and 3 checked gives 5, so the 5 enabled
                // types end up checked.
                int disableCount = 0;
                Intent intent = getIntent();
                if (null != intent) {
                    Bundle initBd = intent.getBundleExtra(KEY_DISABLED_SELECTION);
                    if (null != initBd) {
                        // Counts every key in the disabled bundle, including keys whose value is
                        // false.
                        disableCount = initBd.size();
                    }
                }
                // seven data types in total
                int allCount = 7;
                int selectedCount = selects().size();
                if (disableCount + selectedCount == allCount)
                    deselectAll();
                else
                    selectAll();
                break;
            case R.id.cloudbackup_backBtn:
		       back();
		       break;
        }
    }

	/**
	 * Leaves without a result bundle; used by both the on-screen back button and the hardware back
	 * key.
	 */
	public void back(){
		setResult(RESULT_CANCELED);
		finish();
	}
	
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == images) {
			images.setChecked(isChecked);
			Settings.changeBackupImageSetting(isChecked);
		} else if (buttonView == sms) {
			sms.setChecked(isChecked);
			Settings.changeBackupSmsSetting(isChecked);
		} else if (buttonView == concact) {
			concact.setChecked(isChecked);
			Settings.changeBackupContactSetting(isChecked);
		} else if (buttonView == app) {
			app.setChecked(isChecked);
			Settings.changeBackupAppSetting(isChecked);
		} else if (buttonView == call) {
			call.setChecked(isChecked);
			Settings.changeBackupCallLogSetting(isChecked);
		} else if (buttonView == calendar) {
			calendar.setChecked(isChecked);
		} else if (buttonView == music) {
            music.setChecked(isChecked);
        } else if (buttonView == mResumeSettingCheckBox) {
        	Settings.changeRestoreMonthSetting(isChecked);	
        }
    }
    
    @Override
    protected void onResume() {
    	initCheckStatus();
        super.onResume();
    }
    
    /**
     * Overload that wraps an action string in an otherwise empty Intent and broadcasts it.
     */
    public void sendBroadcast(String action){
		Intent intent = new Intent();
		intent.setAction(action);
		sendBroadcast(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if( requestCode == 0 && resultCode == RESULT_OK) {
			Intent intent = new Intent();
			intent.putExtra(KEY_SELECT_RESULT, selects());
			setResult(RESULT_OK, intent);
			finish();
		}
	}
    
}
