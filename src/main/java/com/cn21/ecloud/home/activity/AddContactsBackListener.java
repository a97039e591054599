/*
 * Sends a click on the view it is attached to into the contacts activity's back handling, so the
 * view acts like the system back key.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

class AddContactsBackListener implements  View.OnClickListener{
    final AddContactsActivity addContactsActivity;
    AddContactsBackListener(AddContactsActivity addContactsActivity){
        this.addContactsActivity = addContactsActivity;
    }
    @Override
    public void onClick(View v) {
        addContactsActivity.onBackPressed();
    }
}
