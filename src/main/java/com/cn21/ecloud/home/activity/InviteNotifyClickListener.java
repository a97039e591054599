/*
 * Records a tracking event, then builds an InviteMemberDialog and calls its inviteFriend with the
 * activity's familyName.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.home.anim.InviteMemberDialog;
import com.cn21.ecloud.utils.CommonUtils;

class InviteNotifyClickListener implements View.OnClickListener
{
    final AddContactsActivity activity;

    InviteNotifyClickListener( AddContactsActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        CommonUtils.trackEvent( "manager_address_click_addmember_success_notify", null );
        InviteMemberDialog dialog = new InviteMemberDialog( activity );
        dialog.inviteFriend( activity.familyName );
    }
}
