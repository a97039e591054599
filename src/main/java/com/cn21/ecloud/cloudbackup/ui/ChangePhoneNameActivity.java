package com.cn21.ecloud.cloudbackup.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.mibevan.agent.android.instrumentation.UiEventCollector;

/**
 * 修改本机名称：备份文件夹和换机时显示的设备名称（Settings中的自定义设备名）
 */
public class ChangePhoneNameActivity extends BaseActivity implements View.OnClickListener {

	private EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudbackup_activity_changephonename);
		nameEdit = (EditText) findViewById(R.id.cloudbackup_changename);
		nameEdit.setText(Settings.getCustomedDeviceNameSetting());
		nameEdit.setSelection(nameEdit.getText().length());
		findViewById(R.id.cloudbackup_changephone_back_header_ll).setOnClickListener(this);
		findViewById(R.id.cloudbackup_changephone_ok_header_ll).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		UiEventCollector.callOnClick(v);
		int id = v.getId();
		if (id == R.id.cloudbackup_changephone_back_header_ll) {
			finish();
		} else if (id == R.id.cloudbackup_changephone_ok_header_ll) {
			String name = nameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(this, "名称不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			Settings.changeCustomedDeviceNameSetting(name);
			finish();
		}
	}
}
