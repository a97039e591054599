/*
 * Fetches the member list of the activity's family in the background behind a loading dialog and
 * copies it into the activity's existing list. The result is null when any step throws; then only
 * the dialog is dismissed and the list stays as it was. The raw-typed doInBackground and
 * onPostExecute only cast and forward to typed helpers.
 */
package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.FamilyMemberList;

class LoadFamilyMembersTask extends BaseAsyncTask
{
    final AllFamilyMemberActivity activity;
    LoadingDialog indicator;

    LoadFamilyMembersTask( AllFamilyMemberActivity activity, BaseActivity context )
    {
        super( context );
        this.activity = activity;
    }

    protected FamilyMemberList loadMemberList(Void ... params)
    {
        FamilyMemberList result = null;
        try
        {
            checkSession();
            result = mFamilyService.getFamilyMemberList(activity.mFamilyId);
        }
        catch ( Exception e )
        {
            CommonUtils.logException( e );
        }
        return result;
    }

    protected void onMemberListLoaded(FamilyMemberList result)
    {
        if ( !activity.isFinishing() )
        {
            if ( indicator != null && indicator.isShowing() )
            {
                indicator.dismiss();
            }
            if ( result != null )
            {
                activity.dataChanged = true;
                // The list object is refilled in place rather than replaced, so any holder of that
                // reference sees the new entries.
                activity.familyMemberList.memberList.clear();
                activity.familyMemberList.memberList.addAll(result.memberList);
                // Runs after the copy, so whatever it appends lands on the fresh list and is not
                // cleared.
                activity.addSpecialMembers();
                activity.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected Object doInBackground( Object[] params )
    {
        return loadMemberList( (Void[]) params );
    }

    @Override
    protected void onPostExecute( Object result )
    {
        onMemberListLoaded( (FamilyMemberList) result );
    }

    @Override
    protected void onPreExecute()
    {
        indicator = new LoadingDialog( activity );
        indicator.show();
    }
}
