package com.cn21.ecloud.activity.groupsearch;

import android.graphics.Bitmap;

import com.cn21.ecloud.analysis.bean.GroupSpaceListV2;

/**
 * 搜索家庭云的数据接口
 *
 */
public interface GroupSearchDataSource {
	/**
	 * 搜索家庭云操作的结果回调
	 */
	public interface SearchResultCallback {
		/**
		 * 搜索家庭云结果返回
		 * @param keyword 搜索的关键字
		 * @param result 搜索结果
		 */
		public void onGroupsLoaded(String keyword, GroupSpaceListV2 result);
		
		/**
		 * 搜索家庭云操作失败
		 * @param errorCode 错误码
		 * @param message 错误信息
		 */
		public void onSearchFailed(int errorCode, String message);		
	}
	
	/**
	 * 家族头像加载的结果
	 */
	public interface IconCallback {
		/**
		 * Reports the loaded icon with the list position and group id it was requested for, so the
		 * caller can cache it by id and redraw that row.
		 */
		public void onImageLoaded(int position, long groupId, Bitmap icon);
		/**
		 * On failure only the position comes back, not the group id.
		 */
		public void onImageFailed(int position, String message);
	}
	
	/**
	 * 根据关键字搜索家庭云
	 * @param pageIndex 页索引，从1开始计数
	 * @param pageSize 一页的大小
	 * @param callback 回调函数
	 */
	public void searchGroups(String keyword, int pageIndex, int pageSize, SearchResultCallback callback);
	
	/**
	 * 加载搜索到家族的家族头像
	 */
	public void loadGroupIcon(int position, long groupId, String iconUrl, IconCallback callback);
}
