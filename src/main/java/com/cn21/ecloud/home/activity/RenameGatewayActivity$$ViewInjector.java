/*
 * Binds RenameGatewayActivity's edit field to the view with id yme_rename_edit for ButterKnife,
 * and clears it again on reset.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.EditTextWithDrawable;

public class RenameGatewayActivity$$ViewInjector<T extends RenameGatewayActivity> implements ButterKnife.Injector<T> {


    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given field description when the view is absent.
        target.mEdittext = (EditTextWithDrawable) finder.castView((View) finder.findRequiredView(source, R.id.yme_rename_edit, "field 'mEdittext'"), R.id.yme_rename_edit, "field 'mEdittext'");
    }

    @Override public void reset(T target) {
        target.mEdittext = null;
    }
}
