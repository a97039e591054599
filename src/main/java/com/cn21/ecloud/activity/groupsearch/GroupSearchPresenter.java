/*
 * Drives the group search. search() resets paging and requests page 1 with a page size of 10, and
 * loadNextPage() asks for the following page with the last keyword. Results and icons come back
 * through GroupSearchCallback and ImageCallbackImpl. These write into the package-visible fields
 * here and then update the view on the main thread.
 */
package com.cn21.ecloud.activity.groupsearch;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cn21.cache.BitmapLruCache;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;

import java.util.ArrayList;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class GroupSearchPresenter {
	private static final Logger LOGGER = LoggerFactory.getLogger();
	
	GroupSearchView view;
	private GroupSearchDataSource service;
	/**
	 * Keyword of the last successful page, which loadNextPage reuses; it stays null until the
	 * first result arrives.
	 */
	String lastKeyword;
	/**
	 * Number of pages loaded for lastKeyword; the next request asks for pageIndex + 1.
	 */
	int pageIndex;
	List<GroupSpaceV2> groups;
	BitmapLruCache<Long, Bitmap> imageCache;
	
	/**
	 * Field initializers run before the constructor body, but these callbacks only touch the
	 * presenter once a result comes back.
	 */
	private GroupSearchDataSource.SearchResultCallback searchCallback = new GroupSearchCallback(this);
	private GroupSearchDataSource.IconCallback imageCallback = new ImageCallbackImpl(this);
	
	public GroupSearchPresenter(GroupSearchDataSource service, GroupSearchView view) {
		this.service = service;
		this.view = view;
		
		init();
	}
	
	private void init() {
		groups = new ArrayList<>();
		imageCache = new BitmapLruCache<>(50, 20);
		// Starts with no more pages until a search returns a full page.
		view.setHasMore(false);
	}
	
	public Bitmap getCachedBitmap(long groupId) { 
		return imageCache.get(groupId);
	}
	
	public void loadGroupIcon(int position, long groupId, String iconUrl) {
		service.loadGroupIcon(position, groupId, iconUrl, imageCallback);
	}
	
	/**
	 * 搜索家庭云
	 */
	public void search(String keyword) {
		// 如果关键字为空，就不进行搜索
		if (TextUtils.isEmpty(keyword)) {
			view.showToast("请输入搜索关键字");
			return;
		} 
		
		// 开始搜索
		view.clearResults();
		view.showLoading(true);
		pageIndex = 0;
		groups.clear();
		// Page numbers start at 1, so page 1 is requested; the size 10 matches the full-page check
		// in ShowResultsTask.
		service.searchGroups(keyword, pageIndex + 1, 10, searchCallback);
	}
	
	/**
	 * 加载家庭云的下一页
	 */
	public void loadNextPage() {
		service.searchGroups(lastKeyword, pageIndex + 1, 10, searchCallback);
	}
}
