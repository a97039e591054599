/*
 * Click listener for one contact row. A tap asks the share-to-contact activity to show the options
 * for the contact item captured when the listener was made.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.common.contactselect.impl.ContactListWorker;

class ContactItemClickListener2 implements View.OnClickListener {

	final ShareToContactActivity activity;
	final ContactListWorker.ContactItem contactItem;

	ContactItemClickListener2(ShareToContactActivity activity, ContactListWorker.ContactItem contactItem) {
		this.activity = activity;
		this.contactItem = contactItem;
	}

	public void onClick(View view) {
		activity.showContactOptions(contactItem);
	}
}
