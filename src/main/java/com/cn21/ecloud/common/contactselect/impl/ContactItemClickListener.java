/*
 * Click handler bound to one contact item that hands it straight to the activity's removeContact,
 * with no debouncing in this class.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.view.View;

class ContactItemClickListener implements View.OnClickListener {
	final ContactSelectActivity target;
	final ContactListWorker.ContactItem item;

	ContactItemClickListener(ContactSelectActivity contactSelectActivity, ContactListWorker.ContactItem item) {
		target = contactSelectActivity;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		target.removeContact(item);
	}
}
