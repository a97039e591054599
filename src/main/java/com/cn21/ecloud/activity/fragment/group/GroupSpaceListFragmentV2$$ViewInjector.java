/*
 * ButterKnife injector for GroupSpaceListFragmentV2. inject looks up each of the fragment's seven
 * @InjectView views in the source by resource id and stores it in the matching field, and reset
 * sets those same fields back to null. findRequiredView fails, naming the quoted field, when a
 * view id is absent, so every id here must exist in the inflated layout. The fields and ids here
 * must stay in step with the annotations on the fragment.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class GroupSpaceListFragmentV2$$ViewInjector<T extends GroupSpaceListFragmentV2> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mServiceErrorLayout = finder.castView((View) finder.findRequiredView(source, R.id.service_error_layout, "field 'mServiceErrorLayout'"), R.id.service_error_layout, "field 'mServiceErrorLayout'");
        target.mFeedingBackBtn = finder.castView((View) finder.findRequiredView(source, R.id.feeding_back, "field 'mFeedingBackBtn'"), R.id.feeding_back, "field 'mFeedingBackBtn'");
        target.mServiceRefreshBtn = finder.castView((View) finder.findRequiredView(source, R.id.refresh_btn, "field 'mServiceRefreshBtn'"), R.id.refresh_btn, "field 'mServiceRefreshBtn'");
        target.mNetworkErrorLayout = finder.castView((View) finder.findRequiredView(source, R.id.network_error_layout, "field 'mNetworkErrorLayout'"), R.id.network_error_layout, "field 'mNetworkErrorLayout'");
        target.mNetworkRefreshBtn = finder.castView((View) finder.findRequiredView(source, R.id.network_refresh_btn, "field 'mNetworkRefreshBtn'"), R.id.network_refresh_btn, "field 'mNetworkRefreshBtn'");
        target.mNetTipText = finder.castView((View) finder.findRequiredView(source, R.id.net_tip_text, "field 'mNetTipText'"), R.id.net_tip_text, "field 'mNetTipText'");
        target.mNoGroupLayout = finder.castView((View) finder.findRequiredView(source, R.id.no_group_lly, "field 'mNoGroupLayout'"), R.id.no_group_lly, "field 'mNoGroupLayout'");
    }

    /**
     * Clears exactly the seven fields inject sets, so the fragment keeps no references to the old
     * views.
     */
    @Override public void reset(T target) {
        target.mServiceErrorLayout = null;
        target.mFeedingBackBtn = null;
        target.mServiceRefreshBtn = null;
        target.mNetworkErrorLayout = null;
        target.mNetworkRefreshBtn = null;
        target.mNetTipText = null;
        target.mNoGroupLayout = null;
    }
}
