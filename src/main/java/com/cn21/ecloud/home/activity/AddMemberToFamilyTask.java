/*
 * Adds a member by phone to the family whose id AllFamilyMemberActivity holds, running the request
 * in the background behind a loading dialog. On success the activity's refreshMemberList is
 * called. On failure the stored exception goes to showError, or a short retry toast appears when
 * there is none. onPostExecute does nothing once the activity is finishing.
 */
package com.cn21.ecloud.home.activity;

import android.widget.Toast;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class AddMemberToFamilyTask extends BaseAsyncTask<Void, Void, Boolean>
{
    final AllFamilyMemberActivity activity;
    final String phone;
    LoadingDialog indicator;
    Exception exception;

    AddMemberToFamilyTask( AllFamilyMemberActivity activity, BaseActivity context, String member )
    {
        super( context );
        this.activity = activity;
        this.phone = member;
    }

    @Override
    protected Boolean doInBackground( Void ... params )
    {
        // Only set to true after addFamilyMember returns, so a thrown exception leaves it false
        // and stores the cause for showError.
        boolean result = false;
        try
        {
            checkSession();
            mFamilyService.addFamilyMember( activity.mFamilyId, phone );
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
    protected void onPostExecute( Boolean result )
    {
        if ( !activity.isFinishing() )
        {
            if (indicator != null && indicator.isShowing() )
            {
                indicator.dismiss();
            }
            if ( result )
            {
                // The new member is not inserted here; updating the displayed list is left to
                // refreshMemberList.
                activity.refreshMemberList();
            }
            else
            {
                if ( exception != null )
                {
                    activity.showError( exception );
                }
                else
                {
                    Toast.makeText( activity, "添加失败，请重试", Toast.LENGTH_SHORT ).show();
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
