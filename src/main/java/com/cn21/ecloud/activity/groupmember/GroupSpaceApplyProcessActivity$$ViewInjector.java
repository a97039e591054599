/*
 * Binds GroupSpaceApplyProcessActivity's list view and frame container by id when
 * ButterKnife.inject runs, failing if either view is missing, and clears both fields on reset.
 */
package com.cn21.ecloud.activity.groupmember;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.XListView;

public class GroupSpaceApplyProcessActivity$$ViewInjector<T extends GroupSpaceApplyProcessActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auditmember_listview, "field 'mListView'");
    target.mListView = (XListView) finder.castView(view, R.id.auditmember_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.fl_listview, "field 'flListview'");
    target.flListview = (FrameLayout) finder.castView(view, R.id.fl_listview, "field 'flListview'");
  }

  /**
   * Nulls both references so the activity stops holding the views.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.flListview = null;
  }
}
