/*
 * Binds the three views of a MemoryAlbumDetailListWorker.DateLineViewHolder: one ImageView and two
 * TextViews, dateSpecialShowTxt and dateText. reset sets all three back to null.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class MemoryAlbumDetailListWorker$DateLineViewHolder$$ViewInjector<T extends com.cn21.ecloud.activity.fragment.cloudphoto.MemoryAlbumDetailListWorker.DateLineViewHolder> implements ButterKnife.Injector<T> {
  /**
   * All three lookups are required. If the layout lacks any of these ids, or holds a view of
   * another type under one, findRequiredView or castView throws with the quoted field name. Fields
   * assigned before the failing lookup stay set.
   */
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.lineImage = finder.<ImageView>castView(finder.findRequiredView(source, R.id.line_title_image, "field 'lineImage'"), R.id.line_title_image, "field 'lineImage'");
    target.dateSpecialShowTxt = finder.<TextView>castView(finder.findRequiredView(source, R.id.line_title_text, "field 'dateSpecialShowTxt'"), R.id.line_title_text, "field 'dateSpecialShowTxt'");
    target.dateText = finder.<TextView>castView(finder.findRequiredView(source, R.id.line_tile_date_text, "field 'dateText'"), R.id.line_tile_date_text, "field 'dateText'");
  }

  @Override
  public void reset(T target) {
    target.lineImage = null;
    target.dateSpecialShowTxt = null;
    target.dateText = null;
  }
}
