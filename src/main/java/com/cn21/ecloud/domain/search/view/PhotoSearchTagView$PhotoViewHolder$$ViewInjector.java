/*
 * Binds four image views of a PhotoSearchTagView.PhotoViewHolder from its row layout, and reset
 * nulls the same four fields. Each id must be present and of a castable type, or findRequiredView
 * or castView throws with the quoted field description.
 */
package com.cn21.ecloud.domain.search.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class PhotoSearchTagView$PhotoViewHolder$$ViewInjector<T extends PhotoSearchTagView.PhotoViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_search_tag_photo_item_icon1_iv, "field 'icon1Iv'");
    target.icon1Iv = finder.castView(view, R.id.photo_search_tag_photo_item_icon1_iv, "field 'icon1Iv'");
    view = finder.findRequiredView(source, R.id.photo_search_tag_photo_item_icon2_iv, "field 'icon2Iv'");
    target.icon2Iv = finder.castView(view, R.id.photo_search_tag_photo_item_icon2_iv, "field 'icon2Iv'");
    view = finder.findRequiredView(source, R.id.photo_search_tag_photo_item_icon3_iv, "field 'icon3Iv'");
    target.icon3Iv = finder.castView(view, R.id.photo_search_tag_photo_item_icon3_iv, "field 'icon3Iv'");
    view = finder.findRequiredView(source, R.id.photo_search_tag_photo_item_icon4_iv, "field 'icon4Iv'");
    target.icon4Iv = finder.castView(view, R.id.photo_search_tag_photo_item_icon4_iv, "field 'icon4Iv'");
  }

  /**
   * Clears the four references in the same order inject set them. A field added to one method
   * needs a matching line in the other.
   */
  @Override public void reset(T target) {
    target.icon1Iv = null;
    target.icon2Iv = null;
    target.icon3Iv = null;
    target.icon4Iv = null;
  }
}
