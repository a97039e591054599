/*
 * Binds the views of a BannerIRAlbumHeaderLayout's layout to its annotated fields by resource ID,
 * and wires a click on the flIRBanner container to the target's onViewClicked. inject looks up
 * each required view in source and casts it to the field's type; reset clears every field that
 * inject set, so the target drops its view references.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn21.ecloud.R;

public class BannerIRAlbumHeaderLayout$$ViewInjector<T extends BannerIRAlbumHeaderLayout> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, when the ID is absent from source, so every ID
    // bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.tvSave, "field 'tvSave'");
    target.tvSave = finder.castView(view, R.id.tvSave, "field 'tvSave'");
    view = finder.findRequiredView(source, R.id.album_photos, "field 'albumPhotos'");
    target.albumPhotos = finder.castView(view, R.id.album_photos, "field 'albumPhotos'");
    view = finder.findRequiredView(source, R.id.album_name, "field 'albumName'");
    target.albumName = finder.castView(view, R.id.album_name, "field 'albumName'");
    view = finder.findRequiredView(source, R.id.album_date, "field 'albumDate'");
    target.albumDate = finder.castView(view, R.id.album_date, "field 'albumDate'");
    view = finder.findRequiredView(source, R.id.vwTest, "field 'vwTest'");
    // A plain View field needs no cast, so the found view is assigned directly.
    target.vwTest = view;
    view = finder.findRequiredView(source, R.id.white_foreground, "field 'whiteForeground'");
    target.whiteForeground = view;
    view = finder.findRequiredView(source, R.id.flIRBanner, "field 'flIRBanner' and method 'onViewClicked'");
    target.flIRBanner = finder.castView(view, R.id.flIRBanner, "field 'flIRBanner'");
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tvSaveBg, "field 'tvSaveBg'");
    target.tvSaveBg = finder.castView(view, R.id.tvSaveBg, "field 'tvSaveBg'");
    view = finder.findRequiredView(source, R.id.tvSavePersonBg, "field 'tvSavePersonBg'");
    target.tvSavePersonBg = finder.castView(view, R.id.tvSavePersonBg, "field 'tvSavePersonBg'");
    view = finder.findRequiredView(source, R.id.tvSavePerson, "field 'tvSavePerson'");
    target.tvSavePerson = finder.castView(view, R.id.tvSavePerson, "field 'tvSavePerson'");
  }

  /**
   * Nulls the same ten fields that inject assigns.
   */
  @Override public void reset(T target) {
    target.tvSave = null;
    target.albumPhotos = null;
    target.albumName = null;
    target.albumDate = null;
    target.vwTest = null;
    target.whiteForeground = null;
    target.flIRBanner = null;
    target.tvSaveBg = null;
    target.tvSavePersonBg = null;
    target.tvSavePerson = null;
  }
}
