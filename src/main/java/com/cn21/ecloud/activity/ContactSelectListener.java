/*
 * Callback for taps in the main contact list. It toggles the contact in the worker's selected list
 * by phone number, under the activity's maximum, and clears a non-empty search box after an add or
 * remove. It then refreshes the list and the selected-contacts view, and passes the contact to
 * updateRecentContact.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.common.contactselect.impl.ContactListWorker;
import com.cn21.ecloud.utils.CommonUtils;

class ContactSelectListener implements ContactListWorker.ContactSelectCallback {

    final ShareToContactActivity activity;

    ContactSelectListener(ShareToContactActivity shareToContactActivity) {
        activity = shareToContactActivity;
    }

    @Override
    public void onContactClick(final ContactListWorker.ContactItem contact) {
        String toastMsg;
        // Start as a select. A phone match among the selected items turns the tap into a deselect,
        // and the break stops iteration right after the removal.
        contact.isSelected = true;
        for (ContactListWorker.ContactItem ci : activity.contactListWorker.getSelectedItems()) {
            if (ci.contact.getPhone().equals(contact.contact.getPhone())) {
                contact.isSelected = false;
                activity.contactListWorker.getSelectedItems().remove(ci);
                if (activity.mSearchEdit.getText().toString().length() != 0) {
                    activity.mSearchEdit.setText("");
                }
                break;
            }
        }

        boolean addFlag=false;
        if (contact.isSelected) {
            // When the limit is zero or already reached, the contact stays unselected, the search
            // text is kept and only the limit toast shows.
            if (activity.maxSelectCount > 0
                    && activity.contactListWorker.getSelectedItems().size() < activity.maxSelectCount) {
                activity.contactListWorker.getSelectedItems().add(contact);
                addFlag=true;
                if (activity.mSearchEdit.getText().toString().length() != 0) {
                    activity.mSearchEdit.setText("");
                }
            } else {
                toastMsg = String
                        .format("最多选择%d个联系人",
                                new Object[] { Integer.valueOf(activity.maxSelectCount) });
                CommonUtils.showToast(ApplicationEx.app, toastMsg);
                contact.isSelected = false;
            }
        }
        activity.contactAdapter.notifyDataSetChanged();
        activity.updateSelectedView(addFlag);
        activity.updateRecentContact(contact);
    }
}
