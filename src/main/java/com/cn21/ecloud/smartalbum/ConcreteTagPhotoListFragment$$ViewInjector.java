/*
 * Wires five views from an inflated layout into fields of a ConcreteTagPhotoListFragment, and can
 * later clear them. inject resolves each resource id through the ButterKnife finder against
 * source, checks the view's type and stores it in the matching field. reset sets those same fields
 * back to null.
 */
package com.cn21.ecloud.smartalbum;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.XListView;

public class ConcreteTagPhotoListFragment$$ViewInjector<T extends ConcreteTagPhotoListFragment>
    implements ButterKnife.Injector<T>
{
    /**
     * Every lookup is required. A missing id, or a view that is not of the field's type, makes the
     * finder throw instead of leaving a null field. The quoted field name is only used in that
     * error message.
     */
    public void inject(ButterKnife.Finder finder, T fragment, Object source)
    {
        fragment.mListView = ((XListView)finder.castView((View)finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'"));
        fragment.mErrorLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.service_error_layout, "field 'mErrorLayout'"), R.id.service_error_layout, "field 'mErrorLayout'"));
        fragment.mNetworkErrorLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.network_error_layout, "field 'mNetworkErrorLayout'"), R.id.network_error_layout, "field 'mNetworkErrorLayout'"));
        fragment.mSmartPhotoPickTips = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_smart_photo_pick_tips, "field 'mSmartPhotoPickTips'"), R.id.rl_smart_photo_pick_tips, "field 'mSmartPhotoPickTips'"));
        fragment.mTipsText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.smart_album_photo_tips, "field 'mTipsText'"), R.id.smart_album_photo_tips, "field 'mTipsText'"));
    }

    /**
     * Nulls exactly the five fields that inject assigned, so the fragment holds no view references
     * after a reset.
     */
    public void reset(T fragment)
    {
        fragment.mListView = null;
        fragment.mErrorLayout = null;
        fragment.mNetworkErrorLayout = null;
        fragment.mSmartPhotoPickTips = null;
        fragment.mTipsText = null;
    }
}
