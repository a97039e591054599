package com.cn21.ecloud.activity.fragment;

import android.view.View;

/**
 * Handles callbacks for action 1. Result 0 (normal mode) shows the tab bar, result 1 (edit mode) hides it, and
 * other results are ignored.
 */
class TabFragmentCallbackImpl
    implements ActionCallback
{
    TabFragmentCallbackImpl(MainCenterFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(int actionId, int result, Object ret)
    {
        if(actionId == 1)
            if(result != 0)
            {
                if(result == 1)
                {
                    fragment.tabBar.hide();
                    fragment.tabsView.setVisibility(View.GONE);
                }
            } else
            {
                fragment.tabBar.show();
            }
    }

    final MainCenterFragment fragment;
}
