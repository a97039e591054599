/*
 * Binds the four views of a tag search row (round icon, name text, count text, icon layout) to the
 * matching fields of SearchNormalTagListWorker.ImgsViewHolder, looking each one up by resource id
 * in the given source. reset later clears those same fields.
 */
package com.cn21.ecloud.domain.search.listworker;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.YtRoundImageView;

public class SearchNormalTagListWorker$ImgsViewHolder$$ViewInjector<T extends com.cn21.ecloud.domain.search.listworker.SearchNormalTagListWorker.ImgsViewHolder>
    implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a missing id or a view of the wrong type raises an error that
   * carries the quoted field description. All four fields are set before the holder is used in
   * bindView.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.iconIv = (YtRoundImageView) finder.castView(finder.findRequiredView(source, R.id.search_normal_tag_item_icon_iv, "field 'iconIv'"), R.id.search_normal_tag_item_icon_iv, "field 'iconIv'");
    target.nameTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.search_normal_tag_item_name_tv, "field 'nameTv'"), R.id.search_normal_tag_item_name_tv, "field 'nameTv'");
    target. countTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.search_normal_tag_item_count_tv, "field 'countTv'"), R.id.search_normal_tag_item_count_tv, "field 'countTv'");
    target.iconLayout = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.search_normal_tag_item_layout, "field 'iconLayout'"), R.id.search_normal_tag_item_layout, "field 'iconLayout'");
  }

  /**
   * Nulls every reference set by inject, so the holder no longer points into the view tree it was
   * bound to.
   */
  @Override public void reset(T target) {
    target.iconIv = null;
    target.nameTv = null;
    target. countTv = null;
    target.iconLayout = null;
  }
}
