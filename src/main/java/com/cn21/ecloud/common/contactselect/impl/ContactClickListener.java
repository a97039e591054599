/*
 * Click handler bound to one contact item. When the DebouncedClickListener base passes a click on
 * to onNoMultiClick, it asks the activity to remove that item through requestRemove.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ContactClickListener extends DebouncedClickListener {
	final ContactSelectActivity target;
	final ContactListWorker.ContactItem item;

	ContactClickListener(ContactSelectActivity contactSelectActivity, ContactListWorker.ContactItem item) {
		target = contactSelectActivity;
		this.item = item;
	}

	@Override
	public void onNoMultiClick(View view) {
		target.requestRemove(item);
	}
}
