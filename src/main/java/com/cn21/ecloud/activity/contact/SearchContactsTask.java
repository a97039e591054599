package com.cn21.ecloud.activity.contact;

import com.cn21.common.task.AutoCancelController;
import com.cn21.common.task.AutoCancelJob;

import java.util.List;

/**
 * Runs a keyword search off the main thread.
 */
class SearchContactsTask extends AutoCancelJob<Object, Void, List<ContactSnippet>> {
    /** Reference to outer Presenter. */
    final ContactPresenter presenter;

    /** Callback for outer Callback. */
    final ContactCallbacks.SearchCallback callback;

    /** Keyword for search contacts. */
    final String keyword;

    /**
     * List of contacts to search for.
     *
     * It is handed back to the callback together with the search result.
     */
    final List contacts;

    SearchContactsTask(ContactPresenter presenter, AutoCancelController aController,
            ContactCallbacks.SearchCallback callback, String keyword, List contacts) {
        super(aController);
        this.presenter = presenter;
        this.callback = callback;
        this.keyword = keyword;
        this.contacts = contacts;
    }

    @Override
    protected List<ContactSnippet> doInBackground(Object... params) {
        // Reads the keyword and list from the run parameters, which ContactPresenter passes in
        // that order.
        String keyword = (String) params[0];
        List<ContactSnippet> contacts = (List<ContactSnippet>) params[1];
        return presenter.searcher.searchContacts(keyword, contacts);
    }

    @Override
    protected void onPostExecute(List<ContactSnippet> result) {
        // Returns the original keyword and list along with the result, letting the caller drop
        // outdated searches.
        callback.onSearchDone(keyword, contacts, result);
    }
}
