/*
 * Binds five views from SmartAlbumCoverListActivity's layout into its fields: the bottom bar, the
 * merge layout with its text, and the merge-tips layout with its text. inject looks each id up
 * through the ButterKnife finder in source and stores the typed view. reset clears all five
 * fields.
 */
package com.cn21.ecloud.domain.smartalbum;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class SmartAlbumCoverListActivity$$ViewInjector<T extends SmartAlbumCoverListActivity>
    implements ButterKnife.Injector<T>
{
    /**
     * Each lookup is required. If an id is missing, or a view has the wrong type, the finder
     * throws and the error names the field.
     */
    public void inject(ButterKnife.Finder finder, T activity, Object source)
    {
        // mBottomBar is a plain View, so the found view is stored without a castView type check.
        activity.mBottomBar = ((View)finder.findRequiredView(source, R.id.smart_album_bottom_layout, "field 'mBottomBar'"));
        activity.mMergeLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.smart_album_merging_similar_figures_layout, "field 'mMergeLayout'"), R.id.smart_album_merging_similar_figures_layout, "field 'mMergeLayout'"));
        activity.mMergeTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.smart_album_merging_similar_figures_tv, "field 'mMergeTv'"), R.id.smart_album_merging_similar_figures_tv, "field 'mMergeTv'"));
        activity.mMergeTipsLayout = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.smart_album_merge_tips_layout, "field 'mMergeTipsLayout'"), R.id.smart_album_merge_tips_layout, "field 'mMergeTipsLayout'"));
        activity.mMergeTipsTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.smart_album_merge_tips_tv, "field 'mMergeTipsTv'"), R.id.smart_album_merge_tips_tv, "field 'mMergeTipsTv'"));
    }

    /**
     * Sets back to null the same five fields that inject assigned, so the activity stops holding
     * those views.
     */
    public void reset(T activity)
    {
        activity.mBottomBar = null;
        activity.mMergeLayout = null;
        activity.mMergeTv = null;
        activity.mMergeTipsLayout = null;
        activity.mMergeTipsTv = null;
    }
}
