/*
 * Shows the presenter's current contacts and enables the list again after loadContacts disabled
 * it.
 */
package com.cn21.ecloud.activity.contact;

class ContactsLoadedTask implements Runnable {
	final ContactsLoadListener listener;

	ContactsLoadedTask(ContactsLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.presenter.view.showContacts(listener.presenter.contacts);
		listener.presenter.view.setListEnabled(true);
	}
}
