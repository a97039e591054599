/*
 * Copies the two views of a date header line, found by id in the inflated layout, into a
 * DateViewHolder's fields; the quoted field names label the error ButterKnife raises when a
 * required view is missing, and reset clears both fields again.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class FamilyPhotoDateListWorker$DateViewHolder$$ViewInjector<T extends FamilyPhotoDateListWorker.DateViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic_frag_date_show_txt, "field 'dateShowTxt'");
    target.dateShowTxt = finder.castView(view, R.id.pic_frag_date_show_txt, "field 'dateShowTxt'");
    view = finder.findRequiredView(source, R.id.pic_frag_date_selall_iv, "field 'selAllIv'");
    target.selAllIv = finder.castView(view, R.id.pic_frag_date_selall_iv, "field 'selAllIv'");
  }

  @Override public void reset(T target) {
    target.dateShowTxt = null;
    target.selAllIv = null;
  }
}
