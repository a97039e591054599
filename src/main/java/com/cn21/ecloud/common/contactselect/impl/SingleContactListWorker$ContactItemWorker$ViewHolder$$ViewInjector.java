/*
 * Binds the row views of a contact list item to its ViewHolder fields by resource id through
 * ButterKnife, and clears them again on reset.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class SingleContactListWorker$ContactItemWorker$ViewHolder$$ViewInjector<T extends SingleContactListWorker.ContactItemWorker.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, so a row layout lacking any of the five ids fails when
   * inject runs, with the quoted field name in the error. castView checks the found view against
   * the field's type before it is assigned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.castView(finder.findRequiredView(source, R.id.icon, "field 'icon'"), R.id.icon, "field 'icon'");
    target.icon = (ImageView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.group_title, "field 'mGroupTitle'"), R.id.group_title, "field 'mGroupTitle'");
    target.mGroupTitle = (TextView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.mname, "field 'mname'"), R.id.mname, "field 'mname'");
    target.mname = (TextView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.msisdn, "field 'msisdn'"), R.id.msisdn, "field 'msisdn'");
    target.msisdn = (TextView) view;
    // The group title line is kept as a plain View, so no typed cast is needed.
    view = finder.findRequiredView(source, R.id.group_title_line, "field 'mGroupTitleLine'");
    target.mGroupTitleLine = (View) view;
  }

  /**
   * Nulls every field so the holder keeps no views after reset.
   */
  @Override public void reset(T target) {
    target.icon = null;
    target.mGroupTitle = null;
    target.mname = null;
    target.msisdn = null;
    target.mGroupTitleLine = null;
  }
}
