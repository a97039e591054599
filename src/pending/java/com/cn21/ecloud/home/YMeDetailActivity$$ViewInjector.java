/*
 * Binds the six views YMeDetailActivity needs for its tab row, bottom cursor, pager and footer.
 * inject finds each required view by id in the source and casts it into the matching field. reset
 * sets all six fields back to null. A missing id makes findRequiredView throw, so injection stops
 * at that view.
 */
package com.cn21.ecloud.home;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.cn21.ecloud.R;

public class YMeDetailActivity$$ViewInjector<T extends com.cn21.ecloud.home.YMeDetailActivity> implements Injector<T> {
  /**
   * The lookups follow the field declarations in order. A mismatch between the layout's view type
   * and the field type fails inside castView.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_llyt, "field 'mTabLlyt'");
    target.mTabLlyt = finder.castView(view, R.id.tab_llyt, "field 'mTabLlyt'");
    view = finder.findRequiredView(source, R.id.remote_download, "field 'mRemoteDownloadTv'");
    target.mRemoteDownloadTv = finder.castView(view, R.id.remote_download, "field 'mRemoteDownloadTv'");
    view = finder.findRequiredView(source, R.id.local_gateway_file, "field 'mGatewayFileTv'");
    target.mGatewayFileTv = finder.castView(view, R.id.local_gateway_file, "field 'mGatewayFileTv'");
    view = finder.findRequiredView(source, R.id.bottom_cursor, "field 'mBottomCursor'");
    target.mBottomCursor = finder.castView(view, R.id.bottom_cursor, "field 'mBottomCursor'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.viewpager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.footer_container, "field 'mFooterContainer'");
    target.mFooterContainer = finder.castView(view, R.id.footer_container, "field 'mFooterContainer'");
  }

  @Override public void reset(T target) {
    target.mTabLlyt = null;
    target.mRemoteDownloadTv = null;
    target.mGatewayFileTv = null;
    target.mBottomCursor = null;
    target.mPager = null;
    target.mFooterContainer = null;
  }
}
