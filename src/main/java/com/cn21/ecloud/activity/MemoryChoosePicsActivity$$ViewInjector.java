package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

/**
 * Binds the views that MemoryChoosePicsActivity marks with @InjectView; findRequiredView fails the
 * bind when any of them is missing from the layout.
 */
public class MemoryChoosePicsActivity$$ViewInjector<T extends MemoryChoosePicsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic_list_view, "field 'mAlbumPhotoListView'");
    target.mAlbumPhotoListView = finder.castView(view, R.id.pic_list_view, "field 'mAlbumPhotoListView'");
    view = finder.findRequiredView(source, R.id.local_bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.local_bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    target.topLayout = view;
    view = finder.findRequiredView(source, R.id.splice_btn, "field 'spliceBtn'");
    target.spliceBtn = finder.castView(view, R.id.splice_btn, "field 'spliceBtn'");
  }

  @Override public void reset(T target) {
    target.mAlbumPhotoListView = null;
    target.bottomLayout = null;
    target.topLayout = null;
    target.spliceBtn = null;
  }
}
