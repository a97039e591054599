/*
 * Binds a share-detail row's user icon and user name views into a ShareDetailAdapter.ViewHolder:
 * inject requires each id in the row and casts it to the field type, and reset clears both fields.
 */
package com.cn21.ecloud.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ShareDetailAdapter$ViewHolder$$ViewInjector<T extends com.cn21.ecloud.ui.ShareDetailAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // A missing id throws, so both fields are non-null once inject returns.
    target.userIcon = finder.castView((View) finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'"), R.id.user_icon, "field 'userIcon'");
    target.userName = finder.castView((View) finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
  }

  @Override public void reset(T target) {
    target.userIcon = null;
    target.userName = null;
  }
}
