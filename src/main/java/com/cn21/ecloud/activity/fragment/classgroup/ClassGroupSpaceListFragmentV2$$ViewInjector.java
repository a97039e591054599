/*
 * Binds the eight views of ClassGroupSpaceListFragmentV2 from a layout through ButterKnife's
 * Finder. inject looks up each view by resource id, casts it to its field's type and stores it on
 * the target. reset nulls the same fields so the views can be released. inject must run before the
 * fragment touches any of these fields. The quoted field names are only used to describe the field
 * in the error raised when a view is missing or has the wrong type.
 */
package com.cn21.ecloud.activity.fragment.classgroup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ClassGroupSpaceListFragmentV2$$ViewInjector<T extends ClassGroupSpaceListFragmentV2> implements ButterKnife.Injector<T> {
    /**
     * Each pair of calls fills one field. findRequiredView fails when the id is absent from
     * source, and castView fails when the view cannot be cast to the field's declared type,
     * LinearLayout or TextView.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.service_error_layout, "field 'mServiceErrorLayout'");
        target.mServiceErrorLayout = finder.castView(view, R.id.service_error_layout, "field 'mServiceErrorLayout'");
        view = finder.findRequiredView(source, R.id.feed_back_btn, "field 'mFeedingBackBtn'");
        target.mFeedingBackBtn = finder.castView(view, R.id.feed_back_btn, "field 'mFeedingBackBtn'");
        view = finder.findRequiredView(source, R.id.service_refresh_btn, "field 'mServiceRefreshBtn'");
        target.mServiceRefreshBtn = finder.castView(view, R.id.service_refresh_btn, "field 'mServiceRefreshBtn'");
        view = finder.findRequiredView(source, R.id.network_error_layout, "field 'mNetworkErrorLayout'");
        target.mNetworkErrorLayout = finder.castView(view, R.id.network_error_layout, "field 'mNetworkErrorLayout'");
        view = finder.findRequiredView(source, R.id.network_refresh_btn, "field 'mNetworkRefreshBtn'");
        target.mNetworkRefreshBtn = finder.castView(view, R.id.network_refresh_btn, "field 'mNetworkRefreshBtn'");
        view = finder.findRequiredView(source, R.id.network_tip_tx, "field 'mNetTipText'");
        target.mNetTipText = finder.castView(view, R.id.network_tip_tx, "field 'mNetTipText'");
        view = finder.findRequiredView(source, R.id.no_group_lly, "field 'mNoGroupLayout'");
        target.mNoGroupLayout = finder.castView(view, R.id.no_group_lly, "field 'mNoGroupLayout'");
        view = finder.findRequiredView(source, R.id.forbidden_create_lly, "field 'mNoClassGroupLayout'");
        target.mNoClassGroupLayout = finder.castView(view, R.id.forbidden_create_lly, "field 'mNoClassGroupLayout'");
    }

    /**
     * Clears exactly the eight fields inject sets, so any later use of them in the fragment throws
     * NullPointerException until inject runs again.
     */
    @Override public void reset(T target) {
        target.mServiceErrorLayout = null;
        target.mFeedingBackBtn = null;
        target.mServiceRefreshBtn = null;
        target.mNetworkErrorLayout = null;
        target.mNetworkRefreshBtn = null;
        target.mNetTipText = null;
        target.mNoGroupLayout = null;
        target.mNoClassGroupLayout = null;
    }
}
