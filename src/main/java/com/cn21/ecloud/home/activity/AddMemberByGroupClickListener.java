/*
 * Opens the activity's contact selector with false and 0 whenever the bound view is clicked,
 * whichever view it is.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

class AddMemberByGroupClickListener implements View.OnClickListener
{
    final AddContactsActivity activity;

    AddMemberByGroupClickListener( AddContactsActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        activity.openContactSelector( false, 0L );
    }
}
