/*
 * Adds a member by phone number to the current family on a background thread, with a loading
 * dialog shown from onPreExecute until onPostExecute. On success it clears the phone field, shows
 * a confirmation, appends the number to the activity's phoneNumbers and asks the activity to
 * redraw that list. On failure it shows a failure message, and the exception is only logged and
 * stored.
 */
package com.cn21.ecloud.home.activity;

import android.text.Selection;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class AddFamilyMemberTask extends BaseAsyncTask<Void, Void, Boolean>
{
    final AddFamilyMemberActivity activity;
    final String phone;
    LoadingDialog indicator;
    Exception exception;

    AddFamilyMemberTask( AddFamilyMemberActivity activity, BaseActivity context, String member )
    {
        super( context );
        this.activity = activity;
        this.phone = member;
    }

    @Override
    protected Boolean doInBackground( Void... params )
    {
        // Stays false unless every call in the try block returns without throwing, so any failure
        // ends in the failure branch of onPostExecute.
        boolean result = false;
        try
        {
            checkSession();
            SessionHolder sessionHolder = SessionHolder.getInstance();
            sessionHolder.getAccessToken();
            FamilyService2 familyService = FamilyService2.getInstance();
            long familyId = familyService.getCurrentFamilyId();
            mFamilyService.addFamilyMember( familyId, phone );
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
        // Once the activity is finishing, all UI work is skipped, including dismissing the dialog.
        if ( !activity.isFinishing() )
        {
            if ( indicator != null && indicator.isShowing() )
            {
                indicator.dismiss();
            }
            if ( result )
            {
                activity.phoneEdit.setText("");
                // Puts the cursor at position 0 of the now empty text.
                Selection.setSelection( activity.phoneEdit.getText(), 0 );
                CommonUtils.showLoadingDialog( activity, "添加成功", 1 );
                activity.phoneNumbers.add( phone );
                activity.refreshPhoneList();
            }
            else
            {
                CommonUtils.showLoadingDialog( activity, "添加失败", 0 );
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
