/*
 * Closes the success overlay. It removes the success view from the root layout, sets the status
 * bar back to white and clears successShown.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.StatusBarUtils;

class RemoveTipClickListener implements View.OnClickListener
{
    final AddContactsActivity activity;

    RemoveTipClickListener( AddContactsActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        activity.rootLayout.removeView( activity.successView );
        StatusBarUtils.setStatusBarColor( activity, activity.getResources().getColor( R.color.white ), 0 );
        activity.successShown = false;
    }
}
