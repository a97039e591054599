/*
 * Adds one phone number to the family whose id AddContactsActivity holds, in the background.
 * onPreExecute shows a loading dialog and raises the activity's isAdding flag. onPostExecute
 * clears the flag, then either records a success event and shows the success view, or picks an
 * error message from the stored exception.
 */
package com.cn21.ecloud.home.activity;

import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.KickoutEventBean;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import org.simple.eventbus.EventBus;

class AddMemberTask2 extends BaseAsyncTask<Void, Void, Boolean>
{
    final AddContactsActivity activity;
    final String phone;
    LoadingDialog indicator;
    Exception exception;

    AddMemberTask2( AddContactsActivity activity, BaseActivity context, String phone )
    {
        super( context );
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    protected Boolean doInBackground( Void... params )
    {
        boolean result = false;
        try
        {
            // checkSession runs inside the try, so a session failure is caught like any other and
            // reaches the error branches.
            checkSession();
            mFamilyService.addFamilyMember( activity.familyId, this.phone );
            result = true;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            exception = e;
        }

        return result;
    }

    @Override
    protected void onPostExecute( Boolean result )
    {
        if ( !activity.isFinishing() )
        {
            if ( indicator != null && indicator.isShowing() )
            {
                indicator.dismiss();
            }
            // The flag is cleared before the result is examined, so both outcomes release it; when
            // the activity is finishing this line is skipped and the flag stays set.
            activity.isAdding = false;
            if ( result )
            {
                CommonUtils.trackEvent( "manager_address_click_addmember_success", null );
                activity.showAddSuccess();
            }
            else
            {
                // Checked in order: a network exception gives a long toast. A
                // FamilyResponseException with reason 26 gives a string-resource toast and posts a
                // KickoutEventBean on the default EventBus. Any other exception goes to
                // handleError. With no stored exception, a short retry toast is shown.
                if ( exception != null )
                {
                    if ( NetworkUtils.isNetworkException( exception ) )
                    {
                        Toast.makeText( ApplicationEx.app, "网络开小差了", Toast.LENGTH_LONG ).show();
                    }
                    else
                    {
                        if ( exception instanceof FamilyResponseException
                                && 26 == ( (FamilyResponseException) exception ).getReason() ) {
                            CommonUtils.showToast(activity.mContext, activity.mContext.getString(R.string.not_in_this_family_tips_and_return));
                            EventBus.getDefault().post(new KickoutEventBean());

                        } else {
                            activity.handleError(exception);
                        }
                    }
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
        activity.isAdding = true;
    }
}
