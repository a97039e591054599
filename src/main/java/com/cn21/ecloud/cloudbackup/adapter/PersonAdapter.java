package com.cn21.ecloud.cloudbackup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.p2p.model.Person;

import java.util.ArrayList;
import java.util.List;

/**
 * 换机时扫描到的在线设备列表，每行显示设备名称
 */
public class PersonAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	private List<Person> persons = new ArrayList<Person>();

	public PersonAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setPersons(List<Person> persons) {
		this.persons = persons != null ? persons : new ArrayList<Person>();
	}

	@Override
	public int getCount() {
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cloudbackup_person_item_layout, parent, false);
			holder = new ViewHolder();
			holder.nickeNameView = (TextView) convertView.findViewById(R.id.cloudbackup_person_nickename);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nickeNameView.setText(persons.get(position).getName());
		return convertView;
	}
}
