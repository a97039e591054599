/*
 * Deletes a family member on the server in the background, then removes the entry at the stored
 * position from the activity's member list. A loading dialog covers the request. Failure goes to
 * showError with the stored exception or, when there is none, to a network-error toast. Edit mode
 * is switched off once three or fewer entries remain.
 */
package com.cn21.ecloud.home.activity;

import android.widget.Toast;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class DeleteMemberTask2 extends BaseAsyncTask
{
    final AllFamilyMemberActivity activity;
    final int position;
    LoadingDialog indicator;
    Exception exception;

    DeleteMemberTask2( AllFamilyMemberActivity activity, BaseActivity context, int selectedPosition )
    {
        super( context );
        this.activity = activity;
        this.position = selectedPosition;
    }

    @Override
    protected Object doInBackground( Object[] params )
    {
        // The caller passes the member id as the first execute argument; only memberIds[0] is
        // used.
        return deleteMember( (Long[]) params );
    }

    protected Boolean deleteMember( Long ... memberIds )
    {
        boolean result = false;
        try
        {
            checkSession();
            mFamilyService.deleteFamilyMember( activity.mFamilyId, memberIds[0] );
            result = true;
        }
        catch ( Exception e )
        {
            CommonUtils.logException( e );
            exception = e;
        }

        return result;
    }

    @Override
    protected void onPostExecute( Object result )
    {
        // Casting to Boolean makes this call resolve to the Boolean overload below instead of back
        // to this method.
        onPostExecute( ( Boolean ) result );
    }

    protected void onPostExecute( Boolean result )
    {
        if ( !activity.isFinishing() )
        {
            if ( indicator != null && indicator.isShowing() )
            {
                indicator.dismiss();
            }
            if ( result )
            {
                activity.dataChanged = true;
                // Removal uses the position captured at creation, while the server call used the
                // id.
                activity.familyMemberList.memberList.remove( position );
                // Example: four entries before the removal leave three, which turns edit mode off
                // before the redraw.
                if ( activity.familyMemberList.memberList.size() <= 3 )
                {
                    if ( activity.adapter != null )
                    {
                        activity.adapter.editMode = false;
                    }
                }
                activity.notifyDataSetChanged();
            }
            else
            {
                if ( exception != null )
                {
                    activity.showError( exception );
                }
                else
                {
                    Toast.makeText( activity, "网络错误，请重试", Toast.LENGTH_SHORT ).show();
                }
            }
        }
    }

    @Override
    protected void onPreExecute()
    {
        indicator = new LoadingDialog( activity );
        indicator.show();
    }
}
