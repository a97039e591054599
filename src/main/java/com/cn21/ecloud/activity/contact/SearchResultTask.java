/*
 * Shows the search results, switches the view's search mode and enables the list again after
 * search() disabled it.
 */
package com.cn21.ecloud.activity.contact;

import java.util.List;

class SearchResultTask implements Runnable {
	final SearchListener listener;
	final List results;

	SearchResultTask(SearchListener listener, List results) {
		this.listener = listener;
		this.results = results;
	}

	@Override
	public void run() {
		listener.presenter.view.setSearchMode(false);
		listener.presenter.view.showContacts(results);
		listener.presenter.view.setListEnabled(true);
	}
}
