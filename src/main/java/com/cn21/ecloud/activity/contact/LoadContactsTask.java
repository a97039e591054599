/*
 * Background job that reads the whole contact list through the presenter's contactSource and hands
 * it to ContactsCallback.
 */
package com.cn21.ecloud.activity.contact;

import com.cn21.common.task.AutoCancelController;
import com.cn21.common.task.AutoCancelJob;

import java.util.List;

class LoadContactsTask extends AutoCancelJob<Void, Void, List<ContactSnippet>> {
    /** Reference to outer Presenter. */
    final ContactPresenter presenter;

    /** Callback for outer Callback. */
    final ContactCallbacks.ContactsCallback callback;

    LoadContactsTask(ContactPresenter presenter, AutoCancelController aController,
            ContactCallbacks.ContactsCallback callback) {
        super(aController);
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    protected List<ContactSnippet> doInBackground(Void... params) {
        return presenter.contactSource.loadContacts();
    }

    @Override
    protected void onPostExecute(List<ContactSnippet> contacts) {
        // The list is delivered as returned; with ContactProvider it is empty without the contacts
        // permission and partial after a read error.
        callback.onContactsLoaded(contacts);
    }
}
