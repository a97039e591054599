/*
 * Click handler that reaches the fragment through its HeaderActions holder and calls exitEditMode.
 * It keeps no state beyond that holder.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

class CancelSelectClickListener
    implements android.view.View.OnClickListener
{
    CancelSelectClickListener(ShareFileReceivedFragment.HeaderActions holder)
    {
        super();
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        holder.fragment.exitEditMode();
    }
    
    final ShareFileReceivedFragment.HeaderActions holder;
}
