/*
 * Binds the three views that DeleteFamilyMemberActivity reads by resource id when
 * ButterKnife.inject runs, and clears them again on reset.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.MyGridView;

public class DeleteFamilyMemberActivity$$ViewInjector<T extends DeleteFamilyMemberActivity> implements ButterKnife.Injector<T>
{
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        // findRequiredView fails with the quoted field description if the id is absent from the
        // inflated layout, so the layout must contain all three ids before inject is called.
        target.mBack = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.head_out_left_rlyt, "field 'mBack'"), R.id.head_out_left_rlyt, "field 'mBack'");
        target.titleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.head_title, "field 'titleText'"), R.id.head_title, "field 'titleText'");
        target.mGridView = (MyGridView) finder.castView((View) finder.findRequiredView(source, R.id.gridview, "field 'mGridView'"), R.id.gridview, "field 'mGridView'");
    }
    
    @Override
    public void reset(T target){
        // Nulling the fields drops the activity's references to the views.
        target.mBack = null;
        target.titleText = null;
        target.mGridView = null;
    }
}
