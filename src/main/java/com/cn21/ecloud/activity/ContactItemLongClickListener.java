/*
 * Long-press listener for one contact row that removes that contact from the current selection
 * through the activity.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.common.contactselect.impl.ContactListWorker;

class ContactItemLongClickListener implements View.OnLongClickListener {

	final ShareToContactActivity activity;
	final ContactListWorker.ContactItem contactItem;

	ContactItemLongClickListener(ShareToContactActivity activity, ContactListWorker.ContactItem contactItem) {
		this.activity = activity;
		this.contactItem = contactItem;
	}

	public boolean onLongClick(View view) {
		activity.deselectContact(contactItem);
		// Returning true consumes the long press, so Android does not also deliver an ordinary
		// click for it.
		return true;
	}

}
