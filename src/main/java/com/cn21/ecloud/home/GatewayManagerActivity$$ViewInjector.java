/*
 * Binds the six view fields of GatewayManagerActivity to views found by resource id, and clears
 * them again. ButterKnife.inject on the activity is served by this class, so it must run after the
 * content view is set. Each lookup is a required one, so a missing id fails with the field's
 * description in the error.
 */
package com.cn21.ecloud.home;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class GatewayManagerActivity$$ViewInjector<T extends com.cn21.ecloud.home.GatewayManagerActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView locates the view and castView converts it to the field's declared type,
        // for example LinearLayout for mTabLlyt.
        target.mTabLlyt = finder.castView((View) finder.findRequiredView(source, R.id.tab_llyt, "field 'mTabLlyt'"), R.id.tab_llyt, "field 'mTabLlyt'");
        target.mRemoteDownloadTv = finder.castView((View) finder.findRequiredView(source, R.id.remote_download, "field 'mRemoteDownloadTv'"), R.id.remote_download, "field 'mRemoteDownloadTv'");
        target.mGatewayFileTv = finder.castView((View) finder.findRequiredView(source, R.id.local_gateway_file, "field 'mGatewayFileTv'"), R.id.local_gateway_file, "field 'mGatewayFileTv'");
        target.mBottomCursor = finder.castView((View) finder.findRequiredView(source, R.id.bottom_cursor, "field 'mBottomCursor'"), R.id.bottom_cursor, "field 'mBottomCursor'");
        target.mPager = finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'mPager'"), R.id.viewpager, "field 'mPager'");
        target.mFooterContainer = finder.castView((View) finder.findRequiredView(source, R.id.footer_container, "field 'mFooterContainer'"), R.id.footer_container, "field 'mFooterContainer'");
    }

    @Override
    public void reset(T target) {
        // Nulls every field that inject assigns, so the activity no longer references its views
        // after a reset.
        target.mTabLlyt = null;
        target.mRemoteDownloadTv = null;
        target.mGatewayFileTv = null;
        target.mBottomCursor = null;
        target.mPager = null;
        target.mFooterContainer = null;
    }
}
