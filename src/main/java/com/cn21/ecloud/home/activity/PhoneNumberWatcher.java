/*
 * Watches the phone field. It enables and selects the add button only at exactly 11 characters,
 * cuts longer input back to 11 while keeping the cursor in range, and hides the error tip on every
 * text change.
 */
package com.cn21.ecloud.home.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

class PhoneNumberWatcher implements TextWatcher
{
    final AddFamilyMemberActivity activity;

    PhoneNumberWatcher( AddFamilyMemberActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged( Editable editable )
    {
        String phone = activity.phoneEdit.getText().toString();
        if ( phone.length() == 11)
        {
            activity.addButton.setSelected( true );
            activity.addButton.setEnabled( true );
        }
        else
        {
            activity.addButton.setSelected( false );
            activity.addButton.setEnabled( false );
        }

        if ( phone.length() > 11 )
        {
            // The cursor end is read before setText replaces the text.
            int index = Selection.getSelectionEnd(activity.phoneEdit.getText());
            String truncated = phone.substring( 0, 11 );
            // setText runs this watcher again with 11 characters, which enables the button that
            // the first pass disabled.
            activity.phoneEdit.setText( truncated );
            editable = activity.phoneEdit.getText();
            int len = editable.length();
            // Example: a cursor after the 12th character gives index 12, which is clamped to the
            // new length 11.
            if ( index > len )
            {
                index = editable.length();
            }
            Selection.setSelection( editable, index );
        }
    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after )
    {

    }

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count )
    {
        activity.errorTipView.setVisibility( View.INVISIBLE );
    }
}
