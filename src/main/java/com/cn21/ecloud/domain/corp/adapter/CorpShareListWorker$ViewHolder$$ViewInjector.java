/*
 * Binds the name, creator and time fields of CorpShareListWorker.ViewHolder to the folder_name_tv,
 * creator_tv and time_tv views of one share row. findRequiredView throws instead of leaving a
 * field null when an id is missing, and reset clears all three fields so the holder drops its
 * views.
 */
package com.cn21.ecloud.domain.corp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class CorpShareListWorker$ViewHolder$$ViewInjector<T extends com.cn21.ecloud.domain.corp.adapter.CorpShareListWorker.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.folder_name_tv, "field 'name'");
    target.name = finder.castView(view, R.id.folder_name_tv, "field 'name'");
    view = finder.findRequiredView(source, R.id.creator_tv, "field 'creator'");
    target.creator = finder.castView(view, R.id.creator_tv, "field 'creator'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'time'");
    target.time = finder.castView(view, R.id.time_tv, "field 'time'");
  }

  @Override public void reset(T target) {
    target.name = null;
    target.creator = null;
    target.time = null;
  }
}
