/*
 * Fills an EmptyViewHolder's message text and button fields from views found by numeric resource
 * id, failing with the quoted field name if either is absent; reset sets both fields back to null.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FamilyPhotoDateListWorker$EmptyViewHolder$$ViewInjector<T extends FamilyPhotoDateListWorker.EmptyViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131297303, "field 'emptyTxt'");
    target.emptyTxt = finder.castView(view, 2131297303, "field 'emptyTxt'");
    view = finder.findRequiredView(source, 2131297292, "field 'emptyBtn'");
    target.emptyBtn = finder.castView(view, 2131297292, "field 'emptyBtn'");
  }

  @Override public void reset(T target) {
    target.emptyTxt = null;
    target.emptyBtn = null;
  }
}
