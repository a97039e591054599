/*
 * Binds UpdateNickNameActivity's nickname field and length label by view id. ButterKnife finds
 * this class by the target's class name followed by $$ViewInjector when inject is called.
 */
package com.cn21.ecloud.common.setting.userinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.EditTextWithDrawable;

public class UpdateNickNameActivity$$ViewInjector<T extends UpdateNickNameActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails when an id is absent from the layout. The fields are assigned
     * directly, so they cannot be private.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nick_name_edit, "field 'nickNameEdit'");
        target.nickNameEdit = (EditTextWithDrawable) finder.castView(view, R.id.nick_name_edit, "field 'nickNameEdit'");
        view = finder.findRequiredView(source, R.id.length_count_tv, "field 'countTv'");
        target.countTv = (TextView) finder.castView(view, R.id.length_count_tv, "field 'countTv'");
    }

    @Override public void reset(T target) {
        target.nickNameEdit = null;
        target.countTv = null;
    }
}
