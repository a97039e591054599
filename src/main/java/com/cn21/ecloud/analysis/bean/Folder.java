package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

/**
 * 文件夹基础信息
 */
public class Folder implements Serializable {
	private static final long serialVersionUID = 1L;

	/*
	 * id : folder  ID
	 * userId : userID
	 * parentId : parent folder id
	 * name : string
	 * createDate : string
	 * lastOpTime : string
	 */
	public String userId;

	/**
	 * equals compares only this id.
	 */
	public long id;

	public boolean checked;
	public boolean editable;

	public String name;

	public long parentId;

	public String createDate;
	public String lastOpTime;
	public String rev;

	public int fileCount;

	public int  starLabel;// 收藏 0 1
	public ShareLink shareLink;
	public String smallUrl;
	public String mediumUrl;
	public String largeUrl;
	public String xlargeUrl;
	public String path;
	/**
	 * Starts null until the folder's contents are loaded.
	 */
	public FileList fileList = null;

	public long coshareId;//  “协作” 字段
	public long groupSpaceId;//  "群发送" 字段
	
	public long corpId;// 和 企业有关
	public long corpUserId;//和 企业有关

	/**
	 * Folders are equal when their ids match; the other fields are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof Folder) {
			Folder f = (Folder) o;
			if (this.id == f.id)
				return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}
}
