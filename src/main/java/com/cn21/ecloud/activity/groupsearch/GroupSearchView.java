/*
 * Lists the screen operations the presenter and its result tasks call; the result tasks call them
 * on the main thread.
 */
package com.cn21.ecloud.activity.groupsearch;

import android.graphics.Bitmap;

import com.cn21.ecloud.analysis.bean.GroupSpaceV2;

import java.util.List;

public interface GroupSearchView {
	public void setHasMore(boolean hasMore); 
	public void showLoading(boolean show);
	public void showGroups(List<GroupSpaceV2> groups);
	public void showToast(String message);
	public void setGroupIcon(int position, Bitmap icon);
	public void clearResults();
}
