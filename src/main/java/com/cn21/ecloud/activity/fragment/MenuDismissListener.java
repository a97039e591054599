/*
 * When the header popup menu closes, sets the activity window's alpha back to 1.0 so the window is
 * fully opaque again.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.WindowManager;
import android.widget.PopupWindow;

class MenuDismissListener
    implements PopupWindow.OnDismissListener
{
    MenuDismissListener(ShareFileReceivedFragment.HeaderActions holder)
    {
        super();
        this.holder = holder;
    }

    @Override
    public void onDismiss()
    {
        WindowManager.LayoutParams lp = holder.fragment.getActivity().getWindow().getAttributes();
        lp.alpha = 1.0F;
        // Changing the returned LayoutParams alone does not update the window; setAttributes must
        // be called to apply the new alpha.
        holder.fragment.getActivity().getWindow().setAttributes(lp);
    }
    
    final ShareFileReceivedFragment.HeaderActions holder;
}
