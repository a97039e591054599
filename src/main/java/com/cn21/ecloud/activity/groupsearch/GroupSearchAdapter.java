/*
 * Binds a list of searched group spaces to list rows. Each row shows the group name, a creator
 * label, the member count and an icon. Rows reuse their inflated views through a
 * GroupSearchViewHolder stored as the view's tag. Icons come from the presenter's bitmap cache. On
 * a cache miss the adapter asks the presenter to load the icon for that position, and the icon
 * reaches the row later through the presenter's view.
 */
package com.cn21.ecloud.activity.groupsearch;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

/**
 * 家庭云搜索结果的适配器
 *
 */
public class GroupSearchAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The presenter is the icon source: getView reads from its cache or asks it to start a load.
	 */
	private GroupSearchPresenter callback;
	private List<GroupSpaceV2> groups;
	
	public GroupSearchAdapter(Context context, GroupSearchPresenter callback) {
		this.mContext = context;
		this.callback = callback;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Keeps the given list reference as it is; the list view only redraws after
	 * notifyDataSetChanged is called.
	 */
	public void setGroups(List<GroupSpaceV2> groups) {
		this.groups = groups;
	}

	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups == null ? null : groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the group's groupSpaceId, so ids follow the data rather than the position.
		return groups == null ? 0 : groups.get(position).groupSpaceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupSpaceV2 group = (GroupSpaceV2) getItem(position);

		// Child views are inflated and looked up only for a new row; a recycled row already
		// carries its holder in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_search_group, parent, false);
			GroupSearchViewHolder holder = new GroupSearchViewHolder();
			holder.groupIcon = (ImageView) convertView.findViewById(R.id.image_group);
			holder.groupNameView = (TextView) convertView.findViewById(R.id.text_group_name);
			holder.creatorView = (TextView) convertView.findViewById(R.id.text_group_creator);
			holder.memberCountView = (TextView) convertView.findViewById(R.id.text_group_member_count);
			convertView.setTag(holder);
		}
		
		// 获取UI管理信息,获取UI对象，填充数据
		GroupSearchViewHolder holder = (GroupSearchViewHolder) convertView.getTag();
		holder.groupNameView.setText(group.groupName);
		
		if (!TextUtils.isEmpty(group.creator.nickname)) {
			holder.creatorView.setText(group.creator.nickname);
		} else {
			// Without a nickname the account is masked: the first 3 characters, then "****", then
			// everything from index 7. An 11-character "abcdefghijk" becomes "abc****hijk", and a
			// 5-character "abcde" becomes "abc****", because both cuts clamp to the length.
			String maskedAccount = CommonUtils.stripEmailDomain(group.creator.userAccount);
			int accountLength = maskedAccount.length();
			maskedAccount = maskedAccount.substring(0, Math.min(3, accountLength)) + "****"
					+ maskedAccount.substring(Math.min(7, accountLength));
			holder.creatorView.setText(maskedAccount);
		} 
		
		holder.memberCountView.setText(String.valueOf(group.memberCount));
		
		// 家族头像先从缓存中取，没有则发起加载
		long groupId = group.groupSpaceId;
		Bitmap bitmap = callback.getCachedBitmap(groupId);
		if (bitmap != null) {
			holder.groupIcon.setImageBitmap(bitmap);
		} else {
			// The position is passed along so the loaded icon can later be set on this row.
			callback.loadGroupIcon(position, groupId, group.groupIconUrl);
		}
		
		return convertView;
	}
	
	/**
	 * Holds the child views of one row, found once when the row is inflated.
	 */
	public static class GroupSearchViewHolder {
		public ImageView groupIcon;
		public TextView groupNameView;
		public TextView creatorView;
		public TextView memberCountView;
	}
}
