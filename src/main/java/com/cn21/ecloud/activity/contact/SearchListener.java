/*
 * Records a finished search on the presenter by storing the results and entering search mode, then
 * posts a SearchResultTask to show them.
 */
package com.cn21.ecloud.activity.contact;

import java.util.List;

/**
 * 搜索监听器。
 */

class SearchListener implements ContactCallbacks.SearchCallback {
	final ContactPresenter2 presenter;

	SearchListener(ContactPresenter2 presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onSearchDone(String keyword, List<ContactSnippet> contacts, List<ContactSnippet> result) {
		presenter.searchResults = result;
		// From here on, toggleSelection reads positions from searchResults instead of contacts.
		presenter.searching = true;
		presenter.mainHandler.post(new SearchResultTask(SearchListener.this, result));
	}
}
