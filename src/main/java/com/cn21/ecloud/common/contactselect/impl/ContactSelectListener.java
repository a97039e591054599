/*
 * Decides what a tap on a contact does in the multi-select list. A selected contact is deselected.
 * An unselected one is refused with a toast when the limit is reached or a selected contact has
 * the same phone, and is selected otherwise. After a toggle, any text in the search box is
 * cleared. Every path refreshes the adapter and the selected-item buttons.
 */
package com.cn21.ecloud.common.contactselect.impl;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.Iterator;

class ContactSelectListener implements ContactListWorker.ContactSelectCallback {
	final ContactSelectActivity target;

	ContactSelectListener(ContactSelectActivity contactSelectActivity) {
		target = contactSelectActivity;
	}

	@Override
	public void onContactClick(ContactListWorker.ContactItem contact) {
		boolean isCurrentSelected = false;
		if (contact.isSelected) {
			contact.isSelected = !contact.isSelected;
			target.contactWorker.toggleSelection(contact);
			if (target.mSearchEdit.getText().toString().length() != 0)
				target.mSearchEdit.setText("");
		} else if (target.maxSelectCount <= 0
				|| target.contactWorker.getSelectedItems()
						.size() >= target.maxSelectCount) {
			// A maxSelectCount of zero or less refuses every new selection, and the toast shows
			// that limit.
			String info = String.format("最多选择%d个联系人", target.maxSelectCount);
			CommonUtils.showToast(ApplicationEx.app,
					info);
		} else {
			// Counts the selected contacts whose phone differs from this one
			int sameCount = 0;
			Iterator iterator = target.contactWorker
					.getSelectedItems().iterator();
			while (iterator.hasNext()) {
				if (!contact.contact.getPhone().equals(
						((ContactListWorker.ContactItem) iterator.next()).contact.getPhone())) {
					sameCount++;
				}
			}

			// Equal counts mean no selected contact shares this phone; e.g. 3 selected with none
			// matching gives 3 == 3, and an empty selection gives 0 == 0.
			if (sameCount == target.contactWorker
					.getSelectedItems().size()) {
				isCurrentSelected = true;
				// This branch only runs for an unselected contact, so isCurrentSelected stays true
				// and is what refreshSelectedButtons receives.
				if (contact.isSelected)
					isCurrentSelected = false;
				contact.isSelected = isCurrentSelected;
				target.contactWorker.toggleSelection(contact);
				if (target.mSearchEdit.getText().toString().length() != 0)
					target.mSearchEdit.setText("");
			} else {
				CommonUtils.showToast(ApplicationEx.app,
						"已输入过该号码");
			}

		}

		target.adapter.notifyDataSetChanged();
		target.refreshSelectedButtons(isCurrentSelected);
	}
}
