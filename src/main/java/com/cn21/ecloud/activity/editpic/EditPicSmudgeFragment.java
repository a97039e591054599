/*
 * Uses the SDK smudge editor unchanged; loadView only calls the base implementation.
 */
package com.cn21.ecloud.activity.editpic;

import android.view.ViewGroup;

import org.lasque.tusdk.impl.components.smudge.TuEditSmudgeFragment;

public class EditPicSmudgeFragment extends TuEditSmudgeFragment {
    /**
     * 加载界面
     *
     * @param view ViewGroup  根布局View
     */
    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
    }
}
