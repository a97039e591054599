/*
 * Runnable posted by AnimationEndListener that removes the animated child layout from its parent.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.utils.CommonUtils;

class RemoveViewRunnable
    implements Runnable
{
    RemoveViewRunnable(AnimationEndListener listener)
    {
        super();
        this.listener = listener;
    }

    @Override
    public void run()
    {
        try
        {
            // Any exception from removeView is logged with a fixed message and swallowed, so a
            // failed removal does not propagate out of run.
            listener.parentLayout.removeView(listener.childLayout);
        }
        catch(Exception e)
        {
            Logger2.i("ShareFileReceivedFragment", "\u79fb\u9664\u4e0b\u8f7d\u52a8\u753b\u51fa\u9519");
            CommonUtils.logException(e);
        }
    }

    final AnimationEndListener listener;
}
