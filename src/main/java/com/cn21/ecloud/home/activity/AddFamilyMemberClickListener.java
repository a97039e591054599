/*
 * Routes clicks on the add-member screen. Both header controls close the activity. The add button
 * reads the phone field, trims it and passes the result to the activity's addMemberByPhone.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.R;

class AddFamilyMemberClickListener implements View.OnClickListener
{
    final AddFamilyMemberActivity activity;

    AddFamilyMemberClickListener( AddFamilyMemberActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View v )
    {
        switch ( v.getId() )
        {
            case R.id.head_left:
            case R.id.head_right_tv_layout:
                activity.finish();
                break;
            case R.id.add_member_btn:
                // Trimming keeps pasted leading or trailing spaces out of the add request.
                String addPhone = activity.phoneEdit.getText().toString().trim();
                activity.addMemberByPhone( addPhone );
                break;
            default:
                break;
        }
    }
}
