/*
 * Takes a contact picked from the single-contact list and passes its phone to the activity's
 * addMemberByPhone. A null item, or one whose contact id is 0, is ignored.
 */
package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.common.contactselect.impl.SingleContactListWorker.SingleContactItem;
import com.cn21.ecloud.common.contactselect.impl.SingleContactListWorker.SelectionListener;

import java.util.ArrayList;
import java.util.List;

class SingleContactResultListener implements SelectionListener
{
    final AddContactsActivity activity;

    SingleContactResultListener( AddContactsActivity _activity )
    {
        activity = _activity;
    }

    @Override
    public void onContactSelected( SingleContactItem item )
    {
        if ( item != null && item.contact.getId() != 0L )
        {
            List<String> phones = new ArrayList<String>();
            phones.add( item.contact.getPhone() );
            activity.addMemberByPhone( item.contact.getPhone() );
        }
    }
}
