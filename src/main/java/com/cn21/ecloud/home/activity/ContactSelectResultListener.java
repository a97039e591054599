/*
 * Takes the phone list returned by the contact selector and passes its first number to the
 * activity's addMemberByPhone. A null list does nothing.
 */
package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.common.contactselect.ContactSelectLauncher.ContactSelectCallback;

import java.util.List;

class ContactSelectResultListener implements ContactSelectCallback
{
    final AddContactsActivity activity;

    ContactSelectResultListener( AddContactsActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onResult( List<String> phoneList )
    {
        if ( phoneList != null )
        {
            activity.addMemberByPhone( phoneList.get( 0 ) );
        }
    }
}
