/*
 * Binds the photo list screen's views to a DetailPhotoActivity. inject looks up four required
 * views by id and stores them in the target's fields, and reset sets those same four fields back
 * to null.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.XListView;

public class DetailPhotoActivity$$ViewInjector<T extends DetailPhotoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic_list_view, "field 'mXListView'");
    // mXListView and mUploadBtn are cast to their field types, while topLayout and mBottomBar are
    // kept as plain Views.
    target.mXListView = finder.castView(view, R.id.pic_list_view, "field 'mXListView'");
    view = finder.findRequiredView(source, R.id.upload_btn, "field 'mUploadBtn'");
    target.mUploadBtn = finder.castView(view, R.id.upload_btn, "field 'mUploadBtn'");
    view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    target.topLayout = view;
    view = finder.findRequiredView(source, R.id.layout_album_bottom_bar, "field 'mBottomBar'");
    target.mBottomBar = view;
  }

  @Override public void reset(T target) {
    target.mXListView = null;
    target.mUploadBtn = null;
    target.topLayout = null;
    target.mBottomBar = null;
  }
}
