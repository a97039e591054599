/*
 * Feeds icons to an adapter view. Each position shows the drawable resource id at that index of
 * the array given at construction. The icon is set as the background of an ImageView found in an
 * inflated item layout.
 */
package com.cn21.ecloud.cloudbackup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cn21.ecloud.R;

public class WifiAdapter extends BaseAdapter {

	private final Context mContext;

	private Integer[] contextIcon = new Integer[0];

	/**
	 * The array is stored as given, not copied, so getCount follows its length.
	 */
	public WifiAdapter(Context context, Integer[] icon) {
		mContext = context;
		contextIcon = icon;
	}

	public int getCount() {
		return contextIcon.length;
	}

	public Object getItem(int position) {
		return contextIcon[position];
	}

	public long getItemId(int position) {
		// Every item reports id 0, so item ids cannot tell positions apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iconView;
		if (convertView != null && position >= contextIcon.length) {
			iconView = (ImageView) convertView;
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.cloudbackup_item_wifi, null);
			iconView = (ImageView) convertView.findViewById(R.id.cloudbackup_wifi_icon);
		}
		// The Integer element is unboxed and used directly as a drawable resource id.
		iconView.setBackgroundResource(contextIcon[position]);
		return convertView;
	}
}
