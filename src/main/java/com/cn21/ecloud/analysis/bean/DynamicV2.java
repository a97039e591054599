/*
 * Second form of an activity entry: it keeps a dynamic id, the acting user, the type code, an
 * amount and the file entries. getFriendlyUserName and getOperationName build display text from
 * the user and the type code. Its User also reports VIP status from the level.
 */
package com.cn21.ecloud.analysis.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 云空间动态V2基本bean
 * 
 */

public class DynamicV2 {

	// 1:上传 ,2:修改（含插入新版本、文件编辑等行为）、3:重命名,4:复制,5:移动,6:分享,7:删除
	public static final int TYPE_UPLOAD = 1;
	public static final int TYPE_UPDATE = 2;
	public static final int TYPE_RENAME = 3;
	public static final int TYPE_COPY   = 4;
	public static final int TYPE_MOVE   = 5;
	public static final int TYPE_SHARE  = 6;
	public static final int TYPE_DELETE = 7;

	public User user;
	public long dynamicId;

	public long   amount;

	public int    dynamicType;
	public String lastOpTime;

	/**
	 * Starts empty and non-null.
	 */
	public List<FileDynamicV2> filedynamicList = new ArrayList<FileDynamicV2>();

	public String getFriendlyUserName() {
		if (null == user) {
			return "";
		}
		// Returns "" without a user, else the nickname, falling back to userAccount when the
		// nickname is null or empty.
		return !TextUtils.isEmpty(user.nickname) ? user.nickname : user.userAccount;
	}

	public String getOperationName() {
		String operation;
		// Only upload (1) and delete (7) have their own labels. Rename, copy, move, share and any
		// other code all show as the modify label.
		switch (dynamicType) {
			case TYPE_UPLOAD:
				operation = "上传";
				break;
			case TYPE_DELETE:
				operation = "删除";
				break;
			default:
				operation = "修改";
				break;
		}
		return operation;
	}

	public static class User {
		public long userId;
		public String userName;
		public String userAccount;//云会名⻓帐（注意：当无云会名时，云会名返回的是手机号）
		public long userLevel;//100表示VIP用户，此字段决定是否显示VIP图标
		public String nickname;
		public String headPortraitUrl;//	用于前端展示头像
		/**
		 * True only when userLevel is exactly 100, so a level of 101 or 0 gives false.
		 */
		public boolean isVipUser(){
			return userLevel==100;
		}
	}


}
