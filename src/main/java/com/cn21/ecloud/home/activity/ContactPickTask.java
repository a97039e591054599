/*
 * Loads contacts through the activity's contactManager in the background behind a loading dialog,
 * then builds the activity's contact list. The list is built twice: once when the loader callback
 * publishes progress, and again in onPostExecute, each time only if the activity is not finishing.
 * Both paths dismiss the dialog first, so the second dismiss finds it already hidden.
 */
package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;

class ContactPickTask extends BaseAsyncTask
{
    final AddContactsActivity activity;
    LoadingDialog indicator;

    ContactPickTask( AddContactsActivity activity, BaseActivity context )
    {
        super( context );
        this.activity = activity;
    }

    @Override
    protected Object doInBackground( Object[] params )
    {
        // Raw generic types make the overrides take Object, so each one casts and forwards to a
        // typed helper.
        return loadContacts(params);
    }

    protected String loadContacts(Object... params)
    {
        activity.contactManager.loadContacts(activity, new ContactLoadProgressListener(this));
        // The empty string is only a marker; onContactsPicked passes it to the superclass and does
        // not use it otherwise.
        return "";
    }

    @Override
    protected void onPostExecute( Object result )
    {
        onContactsPicked( (String) result );
    }

    protected void onContactsPicked( String result )
    {
        super.onPostExecute(result);
        if ( !activity.isFinishing() )
        {
            if ( indicator != null && indicator.isShowing() )
            {
                indicator.dismiss();
            }
            activity.setupContactList();
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        indicator = new LoadingDialog( activity );
        indicator.show();
    }

    @Override
    protected void onProgressUpdate( Object[] values )
    {
        onContactsProgress( ( String[] ) values );
    }

    protected void onContactsProgress( String ... params )
    {
        super.onProgressUpdate( params );
        if ( !activity.isFinishing() )
        {
            if ( indicator != null && indicator.isShowing() )
            {
                indicator.dismiss();
            }
            activity.setupContactList();
        }
    }
}
