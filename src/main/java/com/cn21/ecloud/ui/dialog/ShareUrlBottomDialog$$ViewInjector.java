/*
 * Binds the share dialog's five views from the inflated layout by ID and clears them again in
 * reset. Three of them are cast to TextView, and the two layout containers stay plain View.
 */
package com.cn21.ecloud.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ShareUrlBottomDialog$$ViewInjector<T extends ShareUrlBottomDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the ID is absent from the layout. The quoted field name goes
    // into that error message.
    view = finder.findRequiredView(source, R.id.menu_layout, "field 'mMenuView'");
    target.mMenuView = view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentView'");
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'cancelText'");
    target.cancelText = finder.castView(view, R.id.tv_cancel, "field 'cancelText'");
    view = finder.findRequiredView(source, R.id.share_type_weixin, "field 'shareTvWeixin'");
    target.shareTvWeixin = finder.castView(view, R.id.share_type_weixin, "field 'shareTvWeixin'");
    view = finder.findRequiredView(source, R.id.share_type_weixincircle, "field 'shareTvWeixinMoment'");
    target.shareTvWeixinMoment = finder.castView(view, R.id.share_type_weixincircle, "field 'shareTvWeixinMoment'");
  }

  /**
   * Setting every binding to null lets the dialog drop its references to the views.
   */
  @Override public void reset(T target) {
    target.mMenuView = null;
    target.mContentView = null;
    target.cancelText = null;
    target.shareTvWeixin = null;
    target.shareTvWeixinMoment = null;
  }
}
