/*
 * Handles taps on the member list according to the adapter's edit mode and the tapped entry. In
 * edit mode a tap asks to confirm removal, except for role-1 members and, for a role-2 user, other
 * role-2 members. Outside edit mode, userId -1 opens AddContactsActivity for result 205, userId -2
 * turns on edit mode for users whose role is not 3, and any other entry opens its member info.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.FamilyMember;

class FamilyMemberItemClickListener2 implements AdapterView.OnItemClickListener
{
    final AllFamilyMemberActivity activity;

    FamilyMemberItemClickListener2( AllFamilyMemberActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long row )
    {
        // Taps are ignored until a member list exists.
        if ( activity.familyMemberList != null )
        {
            FamilyMember member = activity.familyMemberList.memberList.get( position );
            if ( activity.adapter.editMode )
            {
                if ( member.userRole != 1 && !( activity.userRole == 2 && member.userRole == 2 ) )
                {
                    activity.confirmRemoveMember( member.userId, position );
                }
            }
            else
            {
                if ( member.userId == -1 )
                {
                    CommonUtils.trackEvent( "family_add_member", null );
                    Intent intent = new Intent( activity, AddContactsActivity.class );
                    activity.startActivityForResult( intent, 205 );
                }
                else if ( member.userId == -2 && activity.userRole != 3 )
                {
                    // With two entries or fewer, edit mode is refused and a toast asks for members
                    // to be added first.
                    if ( activity.familyMemberList.memberList.size() <= 2 )
                    {
                        CommonUtils.showToast( ApplicationEx.app, "没有群成员，请先添加群成员" );
                    }
                    else
                    {
                        activity.adapter.editMode = true;
                        activity.notifyDataSetChanged();
                    }
                }
                else
                {
                    // Also reached for the userId -2 entry when the user's role is 3. The position
                    // is saved on the activity before the info screen opens.
                    activity.editingPosition = position;
                    activity.startMemberInfo( position );
                }
            }
        }
    }
}
