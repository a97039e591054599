/*
 * Adapter over a contact list worker that maps a section character to a list row.
 * getPositionForSection walks the worker's items in order, takes each item's upper-cased first
 * sort-key character, and counts a new section whenever that character changes. Each constructor
 * sets only one worker field, and the multi-select worker is checked first.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.text.TextUtils;
import android.widget.SectionIndexer;

import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.utils.SortKeyUtils;

import java.util.List;

public class ContactSectionIndexer extends DataBaseAdapter implements SectionIndexer {

	/**
	 * Rows above the contact list, added to every position returned.
	 */
	private int sectionOffset;

	ContactListWorker contactListWorker;

	SingleContactListWorker singleContactListWorker;

	public ContactSectionIndexer(ContactListWorker contactListWorker,
			int sectionOffset) {
		super(contactListWorker);
		this.sectionOffset = sectionOffset;
		this.contactListWorker = contactListWorker;
	}

	public ContactSectionIndexer(
			SingleContactListWorker singleContactListWorker, int sectionOffset) {
		super(singleContactListWorker);
		this.sectionOffset = sectionOffset;
		this.singleContactListWorker = singleContactListWorker;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		if (contactListWorker != null) {
			List<ContactListWorker.ContactItem> contacts = contactListWorker
					.getAllItems();
			char preSortKey = 0;
			int sectionCount = 0;
			for (int position = 0; position < contacts.size(); position++) {
				String sortKey = SortKeyUtils.getSortKey(contacts.get(position).contact
						.getName());
				char top = 0;
				// An empty sort key leaves top at 0, which opens no section and matches no nonzero
				// section; any character that is not a letter or digit groups under '#'.
				if (!TextUtils.isEmpty(sortKey)) {
					top = sortKey.toUpperCase().charAt(0);
					if (!Character.isLetter(top) && !Character.isDigit(top)) {
						top = '#';
					}
				}

				if (top != 0 && top != preSortKey) {
					sectionCount++;
					preSortKey = top;
				}

				if (top == section) {
					// The result adds one row per section counted so far; e.g. with offset 0 and
					// names Alice, Amy, Bob, asking for 'B' reaches Bob at position 2 with two
					// sections counted and returns 2+2-1 = 3, the row just above Bob.
					return position + sectionCount - 1 + sectionOffset;
				}
			}
		} else if (singleContactListWorker != null) {
			List<SingleContactListWorker.SingleContactItem> contacts = singleContactListWorker
					.getAllItems();
			char preSortKey = 0;
			int sectionCount = 0;
			for (int position = 0; position < contacts.size(); position++) {
				String sortKey = SortKeyUtils.getSortKey(contacts.get(position).contact
						.getName());
				char top = 0;
				if (!TextUtils.isEmpty(sortKey)) {
					top = sortKey.toUpperCase().charAt(0);
					if (!Character.isLetter(top) && !Character.isDigit(top)) {
						top = '#';
					}
				}

				if (top != 0 && top != preSortKey) {
					sectionCount++;
					preSortKey = top;
				}

				if (top == section) {
					return position + sectionCount - 1 + sectionOffset;
				}
			}
		}
		// Returned when no item falls in the section or neither worker is set.
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

}
