package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;

/**
 * Loads contacts in the background behind a loading dialog, then tells the activity.
 */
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
    protected Object doInBackground( Object[] paramArrayOfParams )
    {
        // The return value is always an empty string; completion is also signalled through
        // progress.
        return loadContacts(paramArrayOfParams);
    }

    protected String loadContacts(Object... paramArrayOfParams)
    {
        activity.contactManager.loadContacts(activity, new ContactLoadProgressListener(this));
        return "";
    }

    @Override
    protected void onPostExecute( Object paramObject )
    {
        // Completion and the progress update run the same steps, so onContactsLoaded can fire
        // twice.
        onContactsPicked( (String) paramObject );
    }

    protected void onContactsPicked( String paramObject )
    {
        super.onPostExecute(paramObject);
        // Skips UI work once the activity is finishing, so a closed screen is not touched.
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
    protected void onProgressUpdate( Object[] paramArrayOfProgress )
    {
        onContactsProgress( ( String[] ) paramArrayOfProgress );
    }

    /**
     * Runs when the provider reports loading finished, before the task itself ends.
     */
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
