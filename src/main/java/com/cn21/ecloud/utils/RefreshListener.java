package com.cn21.ecloud.utils;

/**
 * Told when a list is pulled down to refresh or up to load more.
 */
public interface RefreshListener {
	void onRefresh();

	void onLoadMore();
}
