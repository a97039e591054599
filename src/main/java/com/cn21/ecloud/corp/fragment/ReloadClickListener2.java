/*
 * Click handler whose only action is to make the helper's fragment exit edit mode.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {
    final CorpShareFileFragment.ActionBarHelper parentHolder;

    ReloadClickListener2(CorpShareFileFragment.ActionBarHelper helper) {
        this.parentHolder = helper;
    }

    @Override
    public void onClick(View paramView) {
        parentHolder.fragment.exitEditMode();
    }
}
