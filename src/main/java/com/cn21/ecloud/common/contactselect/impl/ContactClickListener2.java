/*
 * Click handler for a selected-contact button: it keeps the activity and item it was built with
 * and, on click, asks the activity to open the remove dialog for that item.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.view.View;

import com.cn21.ecloud.common.contactselect.impl.SingleContactListWorker.SingleContactItem;

class ContactClickListener2 implements View.OnClickListener{
	final SingleContactSelectActivity activity;
	final SingleContactItem item;
	
	ContactClickListener2(SingleContactSelectActivity activity, final SingleContactItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public void onClick(View view) {
		activity.onContactClick(item);
	}
}
