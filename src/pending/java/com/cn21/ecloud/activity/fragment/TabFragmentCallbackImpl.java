package com.cn21.ecloud.activity.fragment;

/**
 * Handles callbacks for action 1. Result 0 shows the tip, result 1 hides the tip and the mask, and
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
                    fragment.tipView.hide();
                    // 8 is View.GONE.
                    fragment.maskView.setVisibility(8);
                }
            } else
            {
                fragment.tipView.show();
            }
    }

    final MainCenterFragment fragment;
}
