/*
 * Binds FamilyInfoEditActivity's two @InjectView fields. inject looks up each required view by id
 * in the source and casts it into its field. reset sets both fields back to null. The description
 * string names the field in ButterKnife's error when an id is missing from the layout.
 */
package com.cn21.ecloud.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.EditTextWithDrawable;

public class FamilyInfoEditActivity$$ViewInjector<T extends FamilyInfoEditActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.modify_content_et, "field 'contentET'");
    target.contentET = finder.castView(view, R.id.modify_content_et, "field 'contentET'");
    view = finder.findRequiredView(source, R.id.modify_couont_tv, "field 'countTV'");
    target.countTV = finder.castView(view, R.id.modify_couont_tv, "field 'countTV'");
  }

  @Override public void reset(T target) {
    target.contentET = null;
    target.countTV = null;
  }
}
