/*
 * Binds the name, creator and time fields of CorpShareListWorker.ViewHolder to the TextViews of an
 * inflated row, and sets them back to null on reset.
 */
package com.cn21.ecloud.corp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class CorpShareListWorker$ViewHolder$$ViewInjector<T extends CorpShareListWorker.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, so a row layout missing any of the three ids fails here
   * instead of leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.name = finder.castView(finder.findRequiredView(source, R.id.folder_name_tv, "field 'name'"), R.id.folder_name_tv, "field 'name'");
    target.creator = finder.castView(finder.findRequiredView(source, R.id.creator_tv, "field 'creator'"), R.id.creator_tv, "field 'creator'");
    target.time = finder.castView(finder.findRequiredView(source, R.id.time_tv, "field 'time'"), R.id.time_tv, "field 'time'");
  }

  @Override public void reset(T target) {
    target.name = null;
    target.creator = null;
    target.time = null;
  }
}
