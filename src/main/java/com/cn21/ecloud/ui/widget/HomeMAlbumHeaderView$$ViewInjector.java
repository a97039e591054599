/*
 * Binds the ten widget fields of HomeMAlbumHeaderView to views found by resource id in a source,
 * and clears them again. inject looks up each id with findRequiredView, passing a field
 * description for the error it raises when the view is absent, then casts the view to the field's
 * declared type. reset nulls the same ten fields, so the header stops holding its views.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class HomeMAlbumHeaderView$$ViewInjector<T extends com.cn21.ecloud.ui.widget.HomeMAlbumHeaderView> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls reuses the local view: it looks up the required view, then casts it to the
   * field's type. A missing id or a view of the wrong type therefore fails during injection rather
   * than at first use.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.album_empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.album_empty_layout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.photo_empty_text_layout, "field 'photoEmptyTextLayout'");
    target.photoEmptyTextLayout = finder.castView(view, R.id.photo_empty_text_layout, "field 'photoEmptyTextLayout'");
    view = finder.findRequiredView(source, R.id.home_empty_text_layout, "field 'homeEmptyTextLayout'");
    target.homeEmptyTextLayout = finder.castView(view, R.id.home_empty_text_layout, "field 'homeEmptyTextLayout'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.empty_text, "field 'emptyText'");
    view = finder.findRequiredView(source, R.id.album_file_count_layout, "field 'albumFileCountLayout'");
    target.albumFileCountLayout = finder.castView(view, R.id.album_file_count_layout, "field 'albumFileCountLayout'");
    view = finder.findRequiredView(source, R.id.album_content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.album_content_layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.album_cover, "field 'coverView'");
    target.coverView = finder.castView(view, R.id.album_cover, "field 'coverView'");
    view = finder.findRequiredView(source, R.id.album_name, "field 'albumName'");
    target.albumName = finder.castView(view, R.id.album_name, "field 'albumName'");
    view = finder.findRequiredView(source, R.id.album_date, "field 'albumDate'");
    target.albumDate = finder.castView(view, R.id.album_date, "field 'albumDate'");
    view = finder.findRequiredView(source, R.id.album_file_count, "field 'albumFileCount'");
    target.albumFileCount = finder.castView(view, R.id.album_file_count, "field 'albumFileCount'");
  }

  /**
   * Clears the fields in the same order inject set them. After this, any header method that
   * touches one of these views hits a null field until inject runs again.
   */
  @Override public void reset(T target) {
    target.emptyLayout = null;
    target.photoEmptyTextLayout = null;
    target.homeEmptyTextLayout = null;
    target.emptyText = null;
    target.albumFileCountLayout = null;
    target.contentLayout = null;
    target.coverView = null;
    target.albumName = null;
    target.albumDate = null;
    target.albumFileCount = null;
  }
}
