/*
 * Handles clicks on the all-members screen. Only the header's left layout has an action, which
 * runs the activity's back handling; any other id is ignored.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.R;

class AllFamilyMemberClickListener implements View.OnClickListener
{
    final AllFamilyMemberActivity activity;

    AllFamilyMemberClickListener( AllFamilyMemberActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View view )
    {
        switch ( view.getId() )
        {
            case R.id.head_left_rlyt:
                activity.onBackPressed();
                break;
            default:
                break;
        }
    }
}
