/*
 * Handles taps on the recent-contacts list by toggling the tapped contact in the worker's selected
 * list, matching by phone number, under the activity's maximum. It then rebuilds the recent-list
 * adapter and copies the new state onto matching entries of the full list. Last, it refreshes that
 * list and tells updateSelectedView whether an add happened.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.contact2.ContactAdapter;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.common.contactselect.impl.ContactListWorker;
import com.cn21.ecloud.utils.CommonUtils;

class ContactItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final ShareToContactActivity activity;

    ContactItemClickListener(ShareToContactActivity shareToContactActivity) {
        activity = shareToContactActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position,
            long id) {
        ContactListWorker.ContactItem tempContact;
        tempContact = activity.recentContacts.get(position);
        // Assume a select. If the same phone is already selected, the loop turns the tap into a
        // deselect, and the break right after remove keeps the for-each from advancing over the
        // changed list.
        tempContact.isSelected = true;
        for (ContactListWorker.ContactItem ci : activity.contactListWorker.getSelectedItems()) {
            if (ci.contact.getPhone().equals(tempContact.contact.getPhone())) {
                tempContact.isSelected = false;
                activity.contactListWorker.getSelectedItems().remove(ci);
                activity.recentContacts.get(position).isSelected = false;
                break;
            }
        }
        boolean addFlag=false;
        if (tempContact.isSelected) {
            String toastMsg;
            // An add needs a positive limit with room under it. With a limit of 5 and 4 selected,
            // the contact becomes the fifth. With 5 selected, or a limit of 0, the limit toast
            // shows and the select is undone.
            if (activity.maxSelectCount > 0
                    && activity.contactListWorker.getSelectedItems().size() < activity.maxSelectCount) {
                activity.contactListWorker.getSelectedItems().add(tempContact);
                activity.recentContacts.get(position).isSelected = true;
                addFlag=true;
            } else {
                toastMsg = String
                        .format("最多选择%d个联系人",
                                new Object[] { Integer.valueOf(activity.maxSelectCount) });
                CommonUtils.showToast(ApplicationEx.app, toastMsg);
                tempContact.isSelected = false;
            }
        }

        ContactAdapter recentContactAdapter = new ContactAdapter(
                activity, R.layout.contacts_phone_item, activity.recentContacts);
        activity.recentContactListView.setAdapter(recentContactAdapter);
        // Full-list entries are matched by phone, not identity, so every entry with that phone
        // takes the new state.
        for (ContactListWorker.ContactItem ci : activity.contactListWorker.getAllItems()) {
            if (ci.contact.getPhone().equals(tempContact.contact.getPhone())) {
                ci.isSelected = tempContact.isSelected;
            }
        }
        activity.contactAdapter.notifyDataSetChanged();
        activity.updateSelectedView(addFlag);
    }
}
