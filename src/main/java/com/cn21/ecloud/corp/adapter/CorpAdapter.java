/*
 * Shows a list of Corp records as rows with an icon, the corp name and a manager line, reusing row
 * views through a ViewHolder kept in the view's tag. getView picks the icon from the static
 * CorpListActivity.corpType: 2 gives the school icon and any other value the corp icon. A null
 * list yields zero rows, a null item and id 0.
 */
package com.cn21.ecloud.corp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.corp.Activity.CorpListActivity;
import com.cn21.sdk.corp.netapi.bean.Corp;

import java.util.List;

public class CorpAdapter extends BaseAdapter {

	private BaseActivity mContext;
	private List<Corp> Corps;
	private boolean selectMode;
	private int selectedCount;
	
	public CorpAdapter(BaseActivity ctx, List<Corp> Corps) {
		mContext = ctx;
		selectMode = false;
		selectedCount = 0;
		this.Corps = Corps;
	}
	
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}
	
	@Override
	public int getCount() {
		return Corps != null ? Corps.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return Corps != null ? Corps.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the corp's corpId rather than the position, so ids stay tied to the corp
		// if the list is reordered.
		return Corps != null ? Corps.get(position).corpId : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflating once and storing the holder as the tag lets a recycled row skip the view
		// lookups that injection performs.
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.corp_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 设置数据
		Corp Corp = Corps.get(position);
		//设置图标
		int modeId = CorpListActivity.corpType;
		if(modeId==2){
			holder.corpIcon.setImageResource(R.drawable.school_list_item_icon);
		}else{
			holder.corpIcon.setImageResource(R.drawable.corp_list_item_icon);
		}
		//设置名称
		holder.corpName.setText(Corp.corpName);
		//设置超级管理员
		holder.corpManagerName.setText("超级管理员：" + Corp.managerName);
		
		return convertView;
	}	
	
	public void clearSelection() {
		selectedCount = 0;
	}
	
	/**
	 * ButterKnife.inject fills the three annotated fields through
	 * CorpAdapter$ViewHolder$$ViewInjector, so each id must exist in corp_list_item or injection
	 * throws.
	 */
	class ViewHolder {

		@InjectView(R.id.corp_icon_img) ImageView corpIcon;
		@InjectView(R.id.corp_name_tv)  TextView  corpName;
		@InjectView(R.id.corp_manager_tv) TextView corpManagerName;
		
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
    }

}
