/*
 * Fills the image, hint text and refresh button fields of EmptyLayoutWorker.EmptyViewHolder, and
 * nulls them on reset.
 */
package com.cn21.ecloud.common.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class EmptyLayoutWorker$EmptyViewHolder$$ViewInjector<T extends EmptyLayoutWorker.EmptyViewHolder> implements ButterKnife.Injector<T> {
  /**
   * All three views are required: findRequiredView fails, naming the quoted field, if imageView5,
   * tv_hint or tv_refresh is absent from source.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView5, "field 'emptyImage'");
    target.emptyImage = finder.castView(view, R.id.imageView5, "field 'emptyImage'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'emptyTxt'");
    target.emptyTxt = finder.castView(view, R.id.tv_hint, "field 'emptyTxt'");
    view = finder.findRequiredView(source, R.id.tv_refresh, "field 'emptyBtn'");
    target.emptyBtn = finder.castView(view, R.id.tv_refresh, "field 'emptyBtn'");
  }

  @Override public void reset(T target) {
    target.emptyImage = null;
    target.emptyTxt = null;
    target.emptyBtn = null;
  }
}
