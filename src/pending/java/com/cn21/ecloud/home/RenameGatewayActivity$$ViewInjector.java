/*
 * Binds the rename input field of the rename-gateway layout onto RenameGatewayActivity.mEdittext
 * by id, casting it to EditTextWithDrawable, and reset clears that field.
 */
package com.cn21.ecloud.home;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.EditTextWithDrawable;

public class RenameGatewayActivity$$ViewInjector<T extends RenameGatewayActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.yme_rename_edit, "field 'mEdittext'");
    target.mEdittext = (EditTextWithDrawable) finder.castView(view, R.id.yme_rename_edit, "field 'mEdittext'");
  }

  @Override public void reset(T target) {
    target.mEdittext = null;
  }
}
