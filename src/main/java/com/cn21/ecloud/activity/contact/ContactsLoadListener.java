/*
 * Stores the loaded contact list on the presenter, then posts a ContactsLoadedTask to mainHandler
 * so the view shows it.
 */
package com.cn21.ecloud.activity.contact;

import java.util.List;

/**
 * 通讯录加载监听器。
 */

class ContactsLoadListener implements ContactCallbacks.ContactsCallback {
	final ContactPresenter2 presenter;

	ContactsLoadListener(ContactPresenter2 presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onContactsLoaded(List<ContactSnippet> list) {
		presenter.contacts = list;
		presenter.mainHandler.post(new ContactsLoadedTask(ContactsLoadListener.this));
	}
}
