/*
 * Long-press handler for a selected-contact button that removes that contact from the selection
 * through the activity, and returns true so the press is consumed and no click follows.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.view.View;

import com.cn21.ecloud.common.contactselect.impl.SingleContactListWorker.SingleContactItem;

class ContactLongClickListener2 implements View.OnLongClickListener {
	final SingleContactSelectActivity activity;
	final SingleContactItem item;
	
	ContactLongClickListener2(SingleContactSelectActivity activity, final SingleContactItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public boolean onLongClick(View v) {
		activity.removeSelected(item);
		return true;
	}
}
