/*
 * Describes one activity entry in a cloud space: who acted, on which folder, the type code of the
 * operation, an amount and the files it touched. getFriendlyUserName and getOperationName turn the
 * user and the type code into display text. Callers set the public fields first.
 */
package com.cn21.ecloud.analysis.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 云空间动态基本bean
 * 
 */

public class Dynamic {

	// 1:上传 ,2:修改（含插入新版本、文件编辑等行为）、3:重命名,4:复制,5:移动,6:分享,7:删除
	public static final int TYPE_UPLOAD = 1;
	public static final int TYPE_UPDATE = 2;
	public static final int TYPE_RENAME = 3;
	public static final int TYPE_COPY   = 4;
	public static final int TYPE_MOVE   = 5;
	public static final int TYPE_SHARE  = 6;
	public static final int TYPE_DELETE = 7;

	public User user;
	public long folderId;
	public String folderPath;
	// 文件夹名称
	public String name;
	//上传，插入新版本都会加一，重命名不加一，删除减一
	public  long amount;
	public long groupSpaceId;
	public int    dynamicType;
	public String lastOpTime;

	// FamilySpace上的字段,有值表示是目录的动态
	public int mediaType;

	/**
	 * Starts empty and non-null, so callers can iterate over it without a null check.
	 */
	public List<FileDynamic> filedynamicList = new ArrayList<FileDynamic>();

	/**
	 * Returns "" when there is no user. Otherwise it returns the nickname, or the account when the
	 * nickname is null or empty.
	 */
	public String getFriendlyUserName() {
		if (null == user) {
			return "";
		}
		return !TextUtils.isEmpty(user.nickname) ? user.nickname : user.account;
	}

	public String getOperationName() {
		String operation;
		// Only upload (1) and delete (7) get their own labels. Every other code shows the modify
		// label, including rename (3), copy, move, share and unknown values such as 0.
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

	/**
	 * Static nested holder for the acting user's id, account, level, nickname and portrait URL.
	 */
	public static class User {
		public long userId;
		public String account;
		public long userLevel;
		public String nickname;
		public String headPortraitUrl;
	}


}
