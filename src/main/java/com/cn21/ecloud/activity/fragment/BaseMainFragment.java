package com.cn21.ecloud.activity.fragment;

import android.content.Context;

import com.cn21.ecloud.base.BaseActivity;

/**
 * Base of the pages shown inside the main screens. The page keeps its hosting activity in
 * fileFragment from onAttach on; pages use it to run tasks, show dialogs and set results.
 */
public abstract class BaseMainFragment extends BaseTrackedFragment {

    /**
     * The hosting activity, set in onAttach; it is null before the page is attached.
     */
    protected BaseActivity fileFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fileFragment = (BaseActivity) context;
    }
}
