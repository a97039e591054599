/*
 * Lets the user pick which of seven data types (contacts, SMS, call log, calendar, apps, images,
 * music) to use, and hands the picks back to the caller as a Bundle of true flags. The launching
 * intent sets the title and button text. Its disabled bundle hides types, and its init bundle sets
 * the starting ticks. Every tick change, whether made by the user or by code, is written straight
 * to Settings through onCheckedChanged. Submit returns RESULT_OK with the selection; the back key
 * and back button return RESULT_CANCELED but still attach the current selection.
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
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.base.ecloud.BaseActivity;

public class SelectDataTypeActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Intent extra holding a Bundle whose true-valued keys name types to hide; the keys are the
	 * same Chinese type labels that selects() writes.
	 */
	public final static String KEY_DISABLED_SELECTION = "disabled"; // 禁用项
	/**
	 * Intent extra holding a Bundle of starting ticks; a missing key counts as ticked, but only
	 * when the Bundle itself is present.
	 */
	public final static String KEY_INIT_SELECTION = "init"; // 默认选中项
	/**
	 * Result extra carrying the Bundle built by selects(), attached on both submit and back.
	 */
	public final static String KEY_SELECT_RESULT = "selects"; // 返回选中项
	
	private CheckBox calendar, music, images, sms, contacts, apps, calls;
	private Button submit, select_all, backBtn;
	private TextView cloudbackup_title;
	private Button cloudbackup_submit_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls, or every lookup returns null.
		setContentView(R.layout.cloudbackup_activity_contentsetting);
		cloudbackup_title = (TextView)findViewById(R.id.cloudbackup_title);
		cloudbackup_submit_btn = (Button)findViewById(R.id.cloudbackup_submit_btn);
		// 初始化视图
		initView();
		
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, so the init values are applied again to the clickable boxes each
		// time the screen returns.
		initCheckStatus(); // 设定默认选中项
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initView(){
		//初始化复选框
		images = (CheckBox)findViewById(R.id.cloudbackup_backup_images);
		sms = (CheckBox)findViewById(R.id.cloudbackup_backup_sms);
		contacts = (CheckBox)findViewById(R.id.cloudbackup_backup_concact);
		apps = (CheckBox)findViewById(R.id.cloudbackup_backup_app);
		calls = (CheckBox)findViewById(R.id.cloudbackup_backup_call);
		calendar = (CheckBox)findViewById(R.id.cloudbackup_backup_calendar);
		music = (CheckBox)findViewById(R.id.cloudbackup_backup_music);
		
		//初始化按钮
		submit = (Button)findViewById(R.id.cloudbackup_submit_btn);
		select_all = (Button)findViewById(R.id.cloudbackup_select_all);
		backBtn = (Button)findViewById(R.id.cloudbackup_backBtn);
		
		//绑定按钮监听事件
		backBtn.setOnClickListener(this);
		submit.setOnClickListener(this);
		select_all.setOnClickListener(this);
		
		//绑定复选框改变事件
		images.setOnCheckedChangeListener(this);
		sms.setOnCheckedChangeListener(this);
		contacts.setOnCheckedChangeListener(this);
		apps.setOnCheckedChangeListener(this);
		calls.setOnCheckedChangeListener(this);
		calendar.setOnCheckedChangeListener(this);
		music.setOnCheckedChangeListener(this);
		
		if (Build.VERSION.SDK_INT >= 14) {
			calendar.setOnCheckedChangeListener(this);
		} else {
			findViewById(R.id.cloudbackup_select_layout7).setVisibility(View.GONE); // 复选框
		}
		
		Intent intent = this.getIntent();
		
		// The first match wins, checked in this order: an import extra equal to 导入 gives the
		// import wording; otherwise wifi=true gives the send wording; otherwise a flag equal to 设置
		// gives the confirm wording; otherwise the title is 备份 and the button keeps its layout
		// text. For example, an intent with both wifi=true and flag=设置 gets the send wording.
		if(intent.getStringExtra("import")!=null&&intent.getStringExtra("import").equals("导入")){
			cloudbackup_title.setText(intent.getStringExtra("import"));
			cloudbackup_submit_btn.setText("开始导入");
		}else if(intent.getBooleanExtra("wifi", false)){
			cloudbackup_title.setText("选择发送的数据");
			cloudbackup_submit_btn.setText("发送");
		}else if(intent.getStringExtra("flag")!=null&&intent.getStringExtra("flag").equals("设置")){
			cloudbackup_title.setText("选择数据");
			cloudbackup_submit_btn.setText("确定");
		}else{//标题
			cloudbackup_title.setText("备份");
		}

		if (intent != null) {
			// A type is disabled only when its key maps to true; absent or false keys leave the
			// box active.
			Bundle disabled = intent.getBundleExtra(KEY_DISABLED_SELECTION);
			if (disabled != null) {
				if (disabled.getBoolean("应用程序", false)) {
					disableCheckBox(apps); // 禁用项
				}
				if (disabled.getBoolean("日历", false)) {
					disableCheckBox(calendar); // 禁用项
				}
				if (disabled.getBoolean("通话记录", false)) {
					disableCheckBox(calls); // 禁用项
				}
				if (disabled.getBoolean("通讯录", false)) {
					disableCheckBox(contacts); // 禁用项
				}
				if (disabled.getBoolean("音乐", false)) {
					disableCheckBox(music); // 禁用项
				}
				if (disabled.getBoolean("图片", false)) {
					disableCheckBox(images); // 禁用项
				}
				if (disabled.getBoolean("短信", false)) {
					disableCheckBox(sms); // 禁用项
				}	
			}
		}		
	}
	
	// 禁用项
	private void disableCheckBox(CheckBox checkBox) {
		// Clearing clickable is the marker that initCheckStatus, selectAll and deselectAll test to
		// skip this box; unticking also keeps the type out of selects().
		checkBox.setClickable(false);
		checkBox.setTextColor(Color.LTGRAY);
		checkBox.setChecked(false);
		checkBox.setVisibility(View.GONE);
	}
	
	// 设定默认选中项
	private void initCheckStatus() {
		// Each clickable box takes its init value, defaulting to ticked. For example, init =
		// {短信:false} unticks SMS and ticks the other active boxes. With no init bundle nothing
		// changes.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle init = intent.getBundleExtra(KEY_INIT_SELECTION);
			if (init != null) {
				if (apps.isClickable()) {
					apps.setChecked(init.getBoolean("应用程序", true));
				}
				if (calendar.isClickable()) {
					calendar.setChecked(init.getBoolean("日历", true));
				}
				if (calls.isClickable()) {
					calls.setChecked(init.getBoolean("通话记录", true));
				}
				if (contacts.isClickable()) {
					contacts.setChecked(init.getBoolean("通讯录", true)); 
				}
				if (music.isClickable()) {
					music.setChecked(init.getBoolean("音乐", true));
				}
				if (images.isClickable()) {
					images.setChecked(init.getBoolean("图片", true));
				}
				if (sms.isClickable()) {
					sms.setChecked(init.getBoolean("短信", true));
				}			
			}
		}
	}
	
	public void back(){
		// The result code is RESULT_CANCELED, but the current selection is still attached for the
		// caller.
		Intent intent = new Intent();
		intent.putExtra(KEY_SELECT_RESULT, selects());
		setResult(RESULT_CANCELED, intent);
		this.finish();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each branch sets the box to the state it already has, which fires no new event, then
		// stores that state through the matching Settings call.
		if(buttonView == images){
			images.setChecked(isChecked);
			Settings.changeBackupImageSetting(isChecked);
		}
		
		if(buttonView == sms){
			sms.setChecked(isChecked);
			Settings.changeBackupSmsSetting(isChecked);
		}
		
		if(buttonView == contacts){
			contacts.setChecked(isChecked);
			Settings.changeBackupContactSetting(isChecked);
		}
		
		if(buttonView == apps){
			apps.setChecked(isChecked);
			Settings.changeBackupAppSetting(isChecked);
		}
		
		if(buttonView == calls){
			calls.setChecked(isChecked);
			Settings.changeBackupCallLogSetting(isChecked);
		}
		
		if(buttonView == calendar){
			calendar.setChecked(isChecked);
			Settings.changeBackupCalendarSetting(isChecked);
		}
		
		if(buttonView == music){
			music.setChecked(isChecked);
			Settings.changeBackupMusicSetting(isChecked);
		}
		
	}
	
	/**
	 * 通知订阅者
	 * @param action 广播内容
	 */
	public void sendBroadcast(String action){
		// Sends a broadcast that carries only the given action and no extras.
		Intent intent = new Intent();
		intent.setAction(action);
		
		sendBroadcast(intent);
	}
	
	/**
	 * 监听到返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through back() so the caller gets the selection; returning true stops
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		
		if(viewId == R.id.cloudbackup_submit_btn){
			// An empty selection shows a toast and keeps the screen open.
			if(selects().size() == 0){
				Toast.makeText(this, "请至少选择一种数据类型", Toast.LENGTH_LONG).show();
			}else{
				Intent intent = new Intent();
				intent.putExtra(KEY_SELECT_RESULT, selects());
				setResult(RESULT_OK, intent);
				finish();
			}
		}
		
		if(viewId == R.id.cloudbackup_select_all){
			// The button toggles. disableSize counts every key in the disabled bundle; if ticked
			// plus disabled reaches seven, all active boxes are cleared, otherwise all are ticked.
			// For example, 2 disabled and 5 ticked makes 7, so it clears; 2 disabled and 3 ticked
			// makes 5, so it ticks all.
			Bundle disabled = getIntent().getBundleExtra(KEY_DISABLED_SELECTION);
			int disableSize = 0;
			if (disabled != null) {
				disableSize = disabled.size();
			}
			
			if (selects().size() + disableSize == 7) {
				deselectAll();
			} else {
				selectAll();
			}			
		}
		
		if(viewId == R.id.cloudbackup_backBtn){
			back();
		}
	}
	
	// 全选
	private void selectAll() {
		// Only clickable boxes are touched, so disabled types stay unticked; each change reaches
		// Settings through onCheckedChanged.
		if (images.isClickable()) {
			images.setChecked(true);
		}
		if (sms.isClickable()) {
			sms.setChecked(true);
		}
		if (contacts.isClickable()) {
			contacts.setChecked(true); 
		}
		if (apps.isClickable()) {
			apps.setChecked(true);
		}
		if (calls.isClickable()) {
			calls.setChecked(true);
		}
		if (calendar.isClickable()) {
			calendar.setChecked(true);
		}
		if (music.isClickable()) {
			music.setChecked(true);
		}
	}
	
	// 全不选
	private void deselectAll() {
		// Mirrors selectAll: disabled boxes are skipped, and each untick is stored in Settings.
		if (images.isClickable()) {
			images.setChecked(false);
		}
		if (sms.isClickable()) {
			sms.setChecked(false);
		}
		if (contacts.isClickable()) {
			contacts.setChecked(false); 
		}
		if (apps.isClickable()) {
			apps.setChecked(false);
		}
		if (calls.isClickable()) {
			calls.setChecked(false);
		}
		if (calendar.isClickable()) {
			calendar.setChecked(false);
		}
		if (music.isClickable()) {
			music.setChecked(false);
		}	
	}
	
	// 选中项
	private Bundle selects() {
		// Only ticked boxes add a key, always with the value true, so size() equals the number of
		// ticked boxes; with nothing ticked the Bundle is empty.
		Bundle select = new Bundle();
		
		if(contacts.isChecked()){
			select.putBoolean("通讯录", true);
		}
		
		if(sms.isChecked()){
			select.putBoolean("短信", true);
		}
		
		if(calls.isChecked()){
			select.putBoolean("通话记录", true);
		}
		
		if(calendar.isChecked()){
			select.putBoolean("日历", true);
		}
		
		if(apps.isChecked()){
			select.putBoolean("应用程序", true);
		}
		
		if(images.isChecked()){
			select.putBoolean("图片", true);
		}
		
		if(music.isChecked()){
			select.putBoolean("音乐", true);
		}
		return select;
	}
	
	
	
}
