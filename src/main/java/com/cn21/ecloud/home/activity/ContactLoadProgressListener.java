/*
 * When the contact loader reports that contacts are loaded, publishes one progress update holding
 * a single empty string to ContactPickTask, which handles it in onContactsProgress.
 */
package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.common.contactselect.impl.ContactDataProvider;

class ContactLoadProgressListener implements ContactDataProvider.ContactLoadCallback
{
    final ContactPickTask task;

    ContactLoadProgressListener( ContactPickTask task )
    {
        this.task = task;
    }

    @Override
    public void onContactsLoaded()
    {
        task.publishProgress( new String[]{ "" } );
    }
}
