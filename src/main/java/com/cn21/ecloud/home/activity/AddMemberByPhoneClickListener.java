/*
 * Opens the activity's contact selector with true as the first argument whenever the bound view is
 * clicked; the second argument stays 0.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

class AddMemberByPhoneClickListener implements View.OnClickListener
{
    final AddContactsActivity activity;

    AddMemberByPhoneClickListener( AddContactsActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        activity.openContactSelector( true, 0L );
    }
}
