/*
 * Long-press handler bound to one contact item that removes it through the activity's
 * removeContact. It returns true so the long press counts as consumed.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.view.View;

class ContactLongClickListener implements View.OnLongClickListener {
	final ContactSelectActivity target;
	final ContactListWorker.ContactItem item;
	ContactLongClickListener(ContactSelectActivity contactSelectActivity, ContactListWorker.ContactItem item) {
		target = contactSelectActivity;
		this.item = item;
	}

	@Override
	public boolean onLongClick(View view) {
		target.removeContact(item);
		return true;
	}
}
