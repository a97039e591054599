/*
 * Binds the four layout views that DetailDynamicActivity declares with view annotations. inject
 * looks each one up by its resource id in the given source and casts it onto the matching target
 * field. reset clears those same fields to null. ButterKnife.inject in the activity's onCreate
 * drives inject, so the fields can be used only after that call.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class DetailDynamicActivity$$ViewInjector<T extends DetailDynamicActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from the
        // layout, so a missing view shows up here rather than as a later null field.
        view = finder.findRequiredView(source, R.id.detail_dynamic_normal_headerView, "field 'mNormalHeader'");
        target.mNormalHeader = finder.castView(view, R.id.detail_dynamic_normal_headerView, "field 'mNormalHeader'");
        view = finder.findRequiredView(source, R.id.detail_dynamic_edit_headerView, "field 'mEditHeader'");
        target.mEditHeader = finder.castView(view, R.id.detail_dynamic_edit_headerView, "field 'mEditHeader'");
        view = finder.findRequiredView(source, R.id.detail_dynamic_footer_container, "field 'mFootView'");
        target.mFootView = finder.castView(view, R.id.detail_dynamic_footer_container, "field 'mFootView'");
        view = finder.findRequiredView(source, R.id.detail_dynamic_footer, "field 'mFooter'");
        target.mFooter = finder.castView(view, R.id.detail_dynamic_footer, "field 'mFooter'");
    }

    /**
     * Drops every view reference this injector set, so the fields must be injected again before
     * they are touched.
     */
    @Override public void reset(T target) {
        target.mNormalHeader = null;
        target.mEditHeader = null;
        target.mFootView = null;
        target.mFooter = null;
    }
}
