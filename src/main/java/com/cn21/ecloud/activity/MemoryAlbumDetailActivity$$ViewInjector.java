package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

/**
 * Binds the views that MemoryAlbumDetailActivity marks with @InjectView; findRequiredView fails the
 * bind when any of them is missing from the layout.
 */
public class MemoryAlbumDetailActivity$$ViewInjector<T extends MemoryAlbumDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic_list_view, "field 'mAlbumPhotoListView'");
    target.mAlbumPhotoListView = finder.castView(view, R.id.pic_list_view, "field 'mAlbumPhotoListView'");
    view = finder.findRequiredView(source, R.id.baby_timeline_entry, "field 'mBabyTimelineEntry'");
    target.mBabyTimelineEntry = finder.castView(view, R.id.baby_timeline_entry, "field 'mBabyTimelineEntry'");
    view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    target.topLayout = view;
    view = finder.findRequiredView(source, R.id.layout_album_bottom_bar, "field 'mBottomBar'");
    target.mBottomBar = finder.castView(view, R.id.layout_album_bottom_bar, "field 'mBottomBar'");
    view = finder.findRequiredView(source, R.id.upload_btn, "field 'mUploadBtn'");
    target.mUploadBtn = finder.castView(view, R.id.upload_btn, "field 'mUploadBtn'");
  }

  @Override public void reset(T target) {
    target.mAlbumPhotoListView = null;
    target.mBabyTimelineEntry = null;
    target.topLayout = null;
    target.mBottomBar = null;
    target.mUploadBtn = null;
  }
}
