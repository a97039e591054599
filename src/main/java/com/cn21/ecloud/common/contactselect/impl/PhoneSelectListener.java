/*
 * Selection callback that ends the picker with a single phone number: when the activity's list
 * worker exists, it wraps the chosen contact's phone in a one-element list, hands it to the
 * activity's result callback if one is set, and finishes the activity.
 */
package com.cn21.ecloud.common.contactselect.impl;

import java.util.ArrayList;
import java.util.List;

import com.cn21.ecloud.common.contactselect.impl.SingleContactListWorker.SelectionListener;
import com.cn21.ecloud.common.contactselect.impl.SingleContactListWorker.SingleContactItem;

class PhoneSelectListener implements SelectionListener {
	final SingleContactSelectActivity activity;
	
	PhoneSelectListener(SingleContactSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onContactSelected(SingleContactItem contactItem) {
		
		if (activity.contactWorker != null) {
			List<String> phoneNumbers = new ArrayList<String>();
			phoneNumbers.add(contactItem.contact.getPhone());
			if (activity.result != null) {
				activity.result.onResult(phoneNumbers);
			}
			activity.finish();
		}
	}
}
