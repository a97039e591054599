/*
 * Click handler bound to one selected contact. A click removes that contact from the activity's
 * selection through deselectContact, and each instance holds only the activity and that contact.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.common.contactselect.impl.ContactListWorker;

class ContactGroupClickListener implements android.view.View.OnClickListener {

    final ShareToContactActivity activity;
    final ContactListWorker.ContactItem contact;

    ContactGroupClickListener(ShareToContactActivity shareToContactActivity, ContactListWorker.ContactItem contactItem) {
        activity = shareToContactActivity;
        contact = contactItem;
    }

    @Override
    public void onClick(View view) {
        activity.deselectContact(contact);
    }
}
