package com.cn21.ecloud.cloudbackup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

/**
 * 照片备份"同时保存到家庭云"的家庭列表：每行显示家庭名称，当前保存目标（Settings中的家庭ID）打勾
 */
public class BackupFamilyAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	private final List<Family> familyList;

	public BackupFamilyAdapter(Context context, List<Family> familyList) {
		this.inflater = LayoutInflater.from(context);
		this.familyList = familyList;
	}

	@Override
	public int getCount() {
		return familyList == null ? 0 : familyList.size();
	}

	@Override
	public Object getItem(int position) {
		return familyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return familyList.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cloudbackup_item_backup_family, parent, false);
		}
		Family family = familyList.get(position);
		TextView nameView = (TextView) convertView.findViewById(R.id.cloudbackup_family_name);
		ImageView checkView = (ImageView) convertView.findViewById(R.id.cloudbackup_family_check);
		nameView.setText(family.remarkName);
		boolean selected = family.id == Settings.getAutoSaveFamilyId();
		checkView.setImageResource(selected ? R.drawable.cloudbackup_check_s : R.drawable.cloudbackup_check_n);
		return convertView;
	}
}
