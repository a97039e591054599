/*
 * Click handler that unselects one contact: on click it tells the activity to remove the item it
 * was built with, which also redraws the list and the title count.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.view.View;

import com.cn21.ecloud.common.contactselect.impl.SingleContactListWorker.SingleContactItem;

class ContactDeleteListener implements View.OnClickListener{
	final SingleContactSelectActivity activity;
	final SingleContactItem item;
	
	ContactDeleteListener(SingleContactSelectActivity activity, final SingleContactItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		activity.removeSelected(item);
	}
}
