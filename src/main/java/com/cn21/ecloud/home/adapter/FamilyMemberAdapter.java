/*
 * Shows the members of a family list as rows, each with an avatar, a name and a role or delete
 * icon. getView reuses recycled rows through a ViewHolder kept in the view tag, picks the name and
 * role icon, and loads the avatar with Glide. It then decides which icons show, based on the
 * public editMode flag and the familyRole given to the constructor.
 */
package com.cn21.ecloud.home.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.CircleTransform;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.sdk.family.netapi.bean.FamilyMember;
import com.cn21.sdk.family.netapi.bean.FamilyMemberList;

public class FamilyMemberAdapter extends BaseAdapter {
	
	private BaseActivity mContext;
	
	/**
	 * The constructor replaces this empty list with its argument, which may be null; getCount then
	 * reports zero rows.
	 */
	private FamilyMemberList familyMemberList = new FamilyMemberList();
	
	private long familyRole;
	
	public boolean editMode = false;
	
	public FamilyMemberAdapter(BaseActivity mContext, FamilyMemberList memberList, long familyRole) {
		this.mContext = mContext;
		this.familyMemberList = memberList;
		this.familyRole = familyRole;
	}
	
	@Override
	public int getCount() {
		return familyMemberList != null ? familyMemberList.memberList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return familyMemberList != null ? familyMemberList.memberList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FamilyMember member = familyMemberList.memberList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView =mContext.getLayoutInflater().inflate(R.layout.group_member_item_v2, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//成员名字
		String memberName = "";
		// remarkName takes priority over account; when both are null, the name text is left as it
		// was.
		if (member.remarkName != null) {
			memberName = member.remarkName;
		} else {
			memberName = member.account;
		}
		if (memberName != null)
			holder.memberNameTv.setText(memberName);
		
		
		// 设置角色图标 族长/管理员
		int resId = 0;
		// Role 1 gets the group_right_lord drawable and role 2 gets group_right_admin. Any other
		// role keeps resId at 0 and leaves the role image untouched.
		if (member.userRole == 1) {
			resId = R.drawable.group_right_lord;
		} else if (member.userRole == 2) {
			resId = R.drawable.group_right_admin;
		} 
		if (resId != 0) {
			//android:id="@+id/member_role_iv
			Bitmap icon;
			
			icon = BitmapUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(mContext.getResources(), resId), false, 1, 1.0f);
			
			holder.role.setImageBitmap(icon);
		}  
		int defaultPic = R.drawable.group_icon;
		
		// Rows with userId -2 and -1 show the delete and add selector images. The same drawable
		// becomes Glide's placeholder, so it stays visible while headPortraitUrl loads.
		if (member.userId == -2) {
			defaultPic = R.drawable.group_member_delete_selector;
			holder.memberIcon.setImageResource(R.drawable.group_member_delete_selector);
		} else if (member.userId == -1) {
			defaultPic = R.drawable.group_member_add_selector;
			holder.memberIcon.setImageResource(R.drawable.group_member_add_selector);
		}

		Glide.with(mContext)
			.load(member.headPortraitUrl)
			.transform(new CircleTransform(mContext))
			.dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE)
			.placeholder(defaultPic)
			.into(holder.memberIcon);
		
		// In edit mode, delete shows for every member except role 1, and, when familyRole is 2,
		// except other role-2 members, which show the role icon instead. For example, familyRole 2
		// with userRole 2 gives role visible and delete gone.
		if (editMode) {
			holder.role.setVisibility(View.GONE);
			holder.delete.setVisibility(View.VISIBLE);
			if (member.userRole == 1) {
				holder.role.setVisibility(View.VISIBLE);
				holder.delete.setVisibility(View.GONE);
			}
			if (familyRole == 2 && member.userRole == 2) {
				holder.role.setVisibility(View.VISIBLE);
				holder.delete.setVisibility(View.GONE);
			}
			
			// The userId -1 and -2 rows hide mMemberLly in edit mode; outside edit mode, every row
			// shows it.
			if (member.userId == -2 || member.userId == -1) {
				holder.mMemberLly.setVisibility(View.GONE);
			} else {
				holder.mMemberLly.setVisibility(View.VISIBLE);
			}
			
		} else {
			holder.delete.setVisibility(View.GONE);
			holder.role.setVisibility(View.GONE);
			holder.mMemberLly.setVisibility(View.VISIBLE);
			if (member.userRole == 1 || member.userRole == 2) {
				holder.role.setVisibility(View.VISIBLE);
			}
			
		}
		
		return convertView;
	}
	
	class ViewHolder {
		@InjectView(R.id.member_icon)
		ImageView memberIcon;
		@InjectView(R.id.member_account)
		TextView memberNameTv;
		@InjectView(R.id.member_lly)
		LinearLayout mMemberLly;
		@InjectView(R.id.member_role_iv)
		ImageView role;
		@InjectView(R.id.member_delete_iv)
		ImageView delete;
		
		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
