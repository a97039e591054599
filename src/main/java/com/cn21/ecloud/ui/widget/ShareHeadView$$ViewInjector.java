/*
 * Binds ShareHeadView's annotated fields. inject looks up each view id in source through the
 * ButterKnife Finder, casts the view to the field's type and assigns it; reset sets the same seven
 * fields back to null.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ShareHeadView$$ViewInjector<T extends ShareHeadView> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    // Every lookup uses findRequiredView, so each id must be present in source. The quoted field
    // name is passed so the Finder can name the field in its error message, and castView checks
    // the view against the field type.
    target.topHeader = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.top_rlyt, "field 'topHeader'"), R.id.top_rlyt, "field 'topHeader'"));
    target.headerDefaultMenu = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.header_default_menu, "field 'headerDefaultMenu'"), R.id.header_default_menu, "field 'headerDefaultMenu'"));
    target.mHLeftRlyt = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.header_rlt, "field 'mHLeftRlyt'"), R.id.header_rlt, "field 'mHLeftRlyt'"));
    target.mHeadTransferRlyt = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.head_transfer_rlyt, "field 'mHeadTransferRlyt'"), R.id.head_transfer_rlyt, "field 'mHeadTransferRlyt'"));
    target.mHeadRightFlyt = ((FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.head_right_flyt, "field 'mHeadRightFlyt'"), R.id.head_right_flyt, "field 'mHeadRightFlyt'"));
    target.beshare = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.beshare, "field 'beshare'"), R.id.beshare, "field 'beshare'"));
    target.share = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.share, "field 'share'"), R.id.share, "field 'share'"));
  }

  @Override
  public void reset(T target) {
    target.topHeader = null;
    target.headerDefaultMenu = null;
    target.mHLeftRlyt = null;
    target.mHeadTransferRlyt = null;
    target.mHeadRightFlyt = null;
    target.beshare = null;
    target.share = null;
  }
}
