/*
 * ButterKnife injector that finds four views of a ShareFileReceivedFragment by id in source,
 * stores them in its fields, and sets those fields back to null in reset. Every lookup is
 * required, so a missing id or a view of another class makes inject throw.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ShareFileReceivedFragment$$ViewInjector<T extends ShareFileReceivedFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mEmptyLayout = ((LinearLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'"));
        // This id, and the one on the next binding, is a literal int rather than an R constant, so
        // it does not follow changes when resource ids are regenerated.
        target.mEmptyBtn = ((TextView) finder.castView(
                (View) finder.findRequiredView(source, 2131297292, "field 'mEmptyBtn'"), 2131297292, "field 'mEmptyBtn'"));
        target.mEmptyTxt = ((TextView) finder.castView(
                (View) finder.findRequiredView(source, 2131297303, "field 'mEmptyTxt'"), 2131297303, "field 'mEmptyTxt'"));
        target.mShareIllegalErrorLayout = ((RelativeLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.share_illegal_error_layout, "field 'mShareIllegalErrorLayout'"), R.id.share_illegal_error_layout, "field 'mShareIllegalErrorLayout'"));
    }

    @Override
    public void reset(T target) {
        target.mEmptyLayout = null;
        target.mEmptyBtn = null;
        target.mEmptyTxt = null;
        target.mShareIllegalErrorLayout = null;
    }
}
