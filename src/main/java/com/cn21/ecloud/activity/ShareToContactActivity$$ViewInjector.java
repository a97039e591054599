/*
 * Binds ShareToContactActivity's views and header click handlers through a ButterKnife Finder.
 * inject looks up each required id in the source, casts it to the field's declared type and stores
 * it on the target, then attaches click listeners to the two header views that call the activity's
 * handlers. reset nulls the view fields again.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ShareToContactActivity$$ViewInjector<T extends ShareToContactActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description string when the id is missing, so a layout
    // without any of these ids stops injection instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.edit, "field 'mSearchEdit'");
    target.mSearchEdit = finder.castView(view, R.id.edit, "field 'mSearchEdit'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptytextView'");
    target.mEmptytextView = finder.castView(view, R.id.empty, "field 'mEmptytextView'");
    view = finder.findRequiredView(source, R.id.contact_sideBar, "field 'mSideBar'");
    target.mSideBar = finder.castView(view, R.id.contact_sideBar, "field 'mSideBar'");
    view = finder.findRequiredView(source, R.id.select_view, "field 'mSelectScrollView'");
    target.mSelectScrollView = finder.castView(view, R.id.select_view, "field 'mSelectScrollView'");
    view = finder.findRequiredView(source, R.id.select_layout, "field 'mSelectLayout'");
    target.mSelectLayout = finder.castView(view, R.id.select_layout, "field 'mSelectLayout'");
    view = finder.findRequiredView(source, R.id.search_icon, "field 'mSearchIcon'");
    target.mSearchIcon = finder.castView(view, R.id.search_icon, "field 'mSearchIcon'");
    view = finder.findRequiredView(source, R.id.ll_input_number_share, "field 'mInputNumberShare'");
    // No castView here because mInputNumberShare is declared as a plain View.
    target.mInputNumberShare = view;
    view = finder.findRequiredView(source, R.id.head_left, "method 'onHeadLeftClick'");
    // DebouncingOnClickListener lets rapid repeated taps trigger the handler only once, so
    // onHeadLeftClick cannot finish the screen twice from one burst.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onHeadLeftClick();
        }
      });
    // Only a listener is bound for head_right_tv; no field keeps this view.
    view = finder.findRequiredView(source, R.id.head_right_tv, "method 'onHeadRightClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onHeadRightClick();
        }
      });
  }

  /**
   * Only the eight injected fields are cleared; the click listeners stay on the header views,
   * which still hold the target.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.mSearchEdit = null;
    target.mEmptytextView = null;
    target.mSideBar = null;
    target.mSelectScrollView = null;
    target.mSelectLayout = null;
    target.mSearchIcon = null;
    target.mInputNumberShare = null;
  }
}
