/*
 * One album activity entry; getType reduces its file list to a display category from
 * DynamicItemType.
 */
package com.cn21.sdk.family.netapi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态
 *
 */
public class DynamicItem implements DynamicItemType{
	public List<FileDynamicV2> filedynamicList = new ArrayList<FileDynamicV2>();
	public long dynamicId;
	public long fileAmount;
	
	/**
	 *0 用户从亲情相册中删除文件夹
	 *1 用户从个人云中上传了照片到亲情相册
	 *2 用户从个人云中上传了音乐到亲情相册
	 *3 用户从个人云中上传了视频到亲情相册
	 *4 用户从个人云中上传了文件(除了照片、视频、音乐)到亲情相册
	 *5 用户从亲情相册中创建文件夹
	 */
	public int dynamicType;
	public String opTime;
	public User user;

	@Override
	public int getType(){
		if(filedynamicList != null && filedynamicList.size() == 0)
			return NONE_TYPE;
		if(filedynamicList != null && filedynamicList.size() == 1){
			if(filedynamicList.get(0).animeLabel == 1)
				return ONE_ANIMSET;
			return filedynamicList.get(0).mediaType;
		}
		return MULTI_TYPE;
	}

	public static class User {
		public long userId;// 用户ID
		public String userAccount;// 用户账户
		public String headPortraitUrl;// 头像
		public String nickname;
	}
	
}
