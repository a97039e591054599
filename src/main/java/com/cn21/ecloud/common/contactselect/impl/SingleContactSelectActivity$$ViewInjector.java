/*
 * Binds the picker screen's list, search field, empty text, side bar and search icon to the
 * activity's fields by id through ButterKnife, and gives the head_left view a click listener built
 * with this injector and the target.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.ContactSideBar;
import com.cn21.ecloud.utils.EditTextWithDrawable;

public class SingleContactSelectActivity$$ViewInjector<T extends com.cn21.ecloud.common.contactselect.impl.SingleContactSelectActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is found with findRequiredView, so a layout lacking any of these ids fails when
   * inject runs. The quoted text names the field or method in that error.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.castView(finder.findRequiredView(source, R.id.list, "field 'mListView'"), R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.edit, "field 'mSearchEdit'"), R.id.edit, "field 'mSearchEdit'");
    target.mSearchEdit = (EditTextWithDrawable) view;
    view = finder.castView(finder.findRequiredView(source, R.id.empty, "field 'mEmptytextView'"), R.id.empty, "field 'mEmptytextView'");
    target.mEmptytextView = (TextView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.contact_sideBar, "field 'mSideBar'"), R.id.contact_sideBar, "field 'mSideBar'");
    target.mSideBar = (ContactSideBar) view;
    view = finder.castView(finder.findRequiredView(source, R.id.search_icon, "field 'mSearchIcon'"), R.id.search_icon, "field 'mSearchIcon'");
    target.mSearchIcon = (ImageView) view;
    // The head_left view only gets a listener and is stored in no field, which is why reset leaves
    // it alone.
    view = finder.findRequiredView(source, R.id.head_left, "method 'onHeadLeftClick'");
    view.setOnClickListener(new SingleHeadLeftClickListener(this, target));
  }

  /**
   * Clears the five view fields. The head_left listener stays on its view.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.mSearchEdit = null;
    target.mEmptytextView = null;
    target.mSideBar = null;
    target.mSearchIcon = null;
  }
}
