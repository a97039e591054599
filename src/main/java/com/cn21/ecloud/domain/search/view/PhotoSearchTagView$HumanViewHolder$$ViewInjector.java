/*
 * Binds twelve views of a PhotoSearchTagView.HumanViewHolder row, three slots of a layout, an
 * image, a name text and a count text each, into the holder's fields. inject fills them and reset
 * nulls them again. ButterKnife finds this class by the Outer$$ViewInjector name pattern and calls
 * inject when the holder is injected. Depending on the Finder it is given, the source is a View or
 * an Activity, and each id is looked up in it.
 */
package com.cn21.ecloud.domain.search.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class PhotoSearchTagView$HumanViewHolder$$ViewInjector<T extends PhotoSearchTagView.HumanViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each pair of lines works the same way. findRequiredView throws, with the quoted field
   * description in its message, when the source has no view with that id. castView then converts
   * the view to the field's declared type and throws the same way on a mismatch. So a layout that
   * drops or retypes one of these ids fails here, when the view is bound, not later when the field
   * is used.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Slot 1 comes first. Slots 2 and 3 below repeat the same layout, image, name, count order
    // with their own ids, and every one of the twelve ids must exist in the row's layout.
    view = finder.findRequiredView(source, R.id.photo_search_tag_human_item_icon1_layout, "field 'icon1Layout'");
    target.icon1Layout = finder.castView(view, R.id.photo_search_tag_human_item_icon1_layout, "field 'icon1Layout'");
    view = finder.findRequiredView(source, R.id.photo_search_tag_human_item_icon1_iv, "field 'icon1Iv'");
    target.icon1Iv = finder.castView(view, R.id.photo_search_tag_human_item_icon1_iv, "field 'icon1Iv'");
    view = finder.findRequiredView(source, R.id.photo_search_tag_human_item_name1_tv, "field 'name1Tv'");
    target.name1Tv = finder.castView(view, R.id.photo_search_tag_human_item_name1_tv, "field 'name1Tv'");
    view = finder.findRequiredView(source, R.id.photo_search_tag_human_item_count1_tv, "field 'count1Tv'");
    target.count1Tv = finder.castView(view, R.id.photo_search_tag_human_item_count1_tv, "field 'count1Tv'");
    view = finder.findRequiredView(source, R.id.photo_search_tag_human_item_icon2_layout, "field 'icon2Layout'");
    target.icon2Layout = finder.castView(view, R.id.photo_search_tag_human_item_icon2_layout, "field 'icon2Layout'");
    view = finder.findRequiredView(source, R.id.photo_search_tag_human_item_icon2_iv, "field 'icon2Iv'");
    target.icon2Iv = finder.castView(view, R.id.photo_search_tag_human_item_icon2_iv, "field 'icon2Iv'");
    view = finder.findRequiredView(source, R.id.photo_search_tag_human_item_name2_tv, "field 'name2Tv'");
    target.name2Tv = finder.castView(view, R.id.photo_search_tag_human_item_name2_tv, "field 'name2Tv'");
    view = finder.findRequiredView(source, R.id.photo_search_tag_human_item_count2_tv, "field 'count2Tv'");
    target.count2Tv = finder.castView(view, R.id.photo_search_tag_human_item_count2_tv, "field 'count2Tv'");
    view = finder.findRequiredView(source, R.id.photo_search_tag_human_item_icon3_layout, "field 'icon3Layout'");
    target.icon3Layout = finder.castView(view, R.id.photo_search_tag_human_item_icon3_layout, "field 'icon3Layout'");
    view = finder.findRequiredView(source, R.id.photo_search_tag_human_item_icon3_iv, "field 'icon3Iv'");
    target.icon3Iv = finder.castView(view, R.id.photo_search_tag_human_item_icon3_iv, "field 'icon3Iv'");
    view = finder.findRequiredView(source, R.id.photo_search_tag_human_item_name3_tv, "field 'name3Tv'");
    target.name3Tv = finder.castView(view, R.id.photo_search_tag_human_item_name3_tv, "field 'name3Tv'");
    view = finder.findRequiredView(source, R.id.photo_search_tag_human_item_count3_tv, "field 'count3Tv'");
    target.count3Tv = finder.castView(view, R.id.photo_search_tag_human_item_count3_tv, "field 'count3Tv'");
  }

  /**
   * Nulls each of the twelve fields that inject set, dropping the holder's references to the row's
   * views. The fields stay null until inject runs again.
   */
  @Override public void reset(T target) {
    target.icon1Layout = null;
    target.icon1Iv = null;
    target.name1Tv = null;
    target.count1Tv = null;
    target.icon2Layout = null;
    target.icon2Iv = null;
    target.name2Tv = null;
    target.count2Tv = null;
    target.icon3Layout = null;
    target.icon3Iv = null;
    target.name3Tv = null;
    target.count3Tv = null;
  }
}
