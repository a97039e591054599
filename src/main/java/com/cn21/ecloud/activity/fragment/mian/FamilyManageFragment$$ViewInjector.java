/*
 * Connects a FamilyManageFragment to the views of its layout and later disconnects it. inject
 * looks up each required id in source through the ButterKnife Finder. It then stores the plain
 * View, or passes it through castView first when the field has a narrower type. A missing id or a
 * wrong view type makes ButterKnife throw an IllegalStateException whose text includes the quoted
 * field description. reset sets each of the same 24 fields back to null, so inject must run before
 * the fragment touches these fields and reset after the views are gone.
 */
package com.cn21.ecloud.activity.fragment.mian;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.MyGridView;

/**
 * T is bounded by FamilyManageFragment so the fields can be assigned directly on the target, which
 * means they must be visible to this package.
 */
public class FamilyManageFragment$$ViewInjector<T extends FamilyManageFragment> implements ButterKnife.Injector<T> {
    /**
     * source is the object searched for the ids, such as the inflated root view; one reused local
     * holds each lookup until it is assigned.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
      View view;
      // mContentView, mFamilyErrorLayout, mFamilyMemberLayout and swatchLineView are plain View
      // fields, so the found view is stored without a castView call.
      view = finder.findRequiredView(source, R.id.family_info_content_layout, "field 'mContentView'");
      target.mContentView = view;
      view = finder.findRequiredView(source, R.id.family_error_layout, "field 'mFamilyErrorLayout'");
      target.mFamilyErrorLayout = view;
      view = finder.findRequiredView(source, R.id.family_error_tip, "field 'mFamilyErrorTip'");
      // castView checks the view against the field's declared type; for example, if
      // family_error_tip were not the type of mFamilyErrorTip, binding stops here with an error
      // naming that field.
      target.mFamilyErrorTip = finder.castView(view, R.id.family_error_tip, "field 'mFamilyErrorTip'");
      view = finder.findRequiredView(source, R.id.family_error_switch, "field 'mFamilyErrorRefreshBtn'");
      target.mFamilyErrorRefreshBtn = finder.castView(view, R.id.family_error_switch, "field 'mFamilyErrorRefreshBtn'");
      view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
      target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
      view = finder.findRequiredView(source, R.id.empty_tips_title, "field 'mEmptyTipsText'");
      target.mEmptyTipsText = finder.castView(view, R.id.empty_tips_title, "field 'mEmptyTipsText'");
      view = finder.findRequiredView(source, R.id.empty_refresh_btn, "field 'mEmptyRefreshBtn'");
      target.mEmptyRefreshBtn = finder.castView(view, R.id.empty_refresh_btn, "field 'mEmptyRefreshBtn'");
      view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
      target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
      view = finder.findRequiredView(source, R.id.logout_btn, "field 'mLogoutBtn'");
      target.mLogoutBtn = finder.castView(view, R.id.logout_btn, "field 'mLogoutBtn'");
      view = finder.findRequiredView(source, R.id.family_member_item, "field 'mMemberLlyt'");
      target.mMemberLlyt = finder.castView(view, R.id.family_member_item, "field 'mMemberLlyt'");
      view = finder.findRequiredView(source, R.id.family_name_rlyt, "field 'mFamilyNameRlyt'");
      target.mFamilyNameRlyt = finder.castView(view, R.id.family_name_rlyt, "field 'mFamilyNameRlyt'");
      view = finder.findRequiredView(source, R.id.family_name_tv, "field 'mFamilyNameTv'");
      target.mFamilyNameTv = finder.castView(view, R.id.family_name_tv, "field 'mFamilyNameTv'");
      view = finder.findRequiredView(source, R.id.family_size_tv, "field 'mFamilySizeTv'");
      target.mFamilySizeTv = finder.castView(view, R.id.family_size_tv, "field 'mFamilySizeTv'");
      // None of these lookups is optional, so the layout must contain all of these ids; one absent
      // id stops the whole injection with the fields bound before it already set.
      view = finder.findRequiredView(source, R.id.swatch_layout, "field 'swatchLayout'");
      target.swatchLayout = finder.castView(view, R.id.swatch_layout, "field 'swatchLayout'");
      view = finder.findRequiredView(source, R.id.broadband_number_layout, "field 'broadbandNumberLayout'");
      target.broadbandNumberLayout = finder.castView(view, R.id.broadband_number_layout, "field 'broadbandNumberLayout'");
      view = finder.findRequiredView(source, R.id.broadband_number_tv, "field 'broadbandNumberTv'");
      target.broadbandNumberTv = finder.castView(view, R.id.broadband_number_tv, "field 'broadbandNumberTv'");
      view = finder.findRequiredView(source, R.id.broadband_tip, "field 'broadbandTipTv'");
      target.broadbandTipTv = finder.castView(view, R.id.broadband_tip, "field 'broadbandTipTv'");
      // mFamilyMemberLayout is a separate binding from mMemberLlyt, which comes from
      // family_member_item and is cast to its declared type.
      view = finder.findRequiredView(source, R.id.family_member_layout, "field 'mFamilyMemberLayout'");
      target.mFamilyMemberLayout = view;
      view = finder.findRequiredView(source, R.id.network_error_layout, "field 'mNetworkErrorLayout'");
      target.mNetworkErrorLayout = finder.castView(view, R.id.network_error_layout, "field 'mNetworkErrorLayout'");
      view = finder.findRequiredView(source, R.id.network_refresh_btn, "field 'mNetworkRefreshBtn'");
      target.mNetworkRefreshBtn = finder.castView(view, R.id.network_refresh_btn, "field 'mNetworkRefreshBtn'");
      view = finder.findRequiredView(source, R.id.net_tip_text, "field 'mNetTipText'");
      target.mNetTipText = finder.castView(view, R.id.net_tip_text, "field 'mNetTipText'");
      view = finder.findRequiredView(source, R.id.swatchLineView, "field 'swatchLineView'");
      target.swatchLineView = view;
      view = finder.findRequiredView(source, R.id.family_manage_tip, "field 'familyManageTip'");
      target.familyManageTip = finder.castView(view, R.id.family_manage_tip, "field 'familyManageTip'");
      view = finder.findRequiredView(source, R.id.family_manage_tip_close, "field 'familyManageTipClose'");
      target.familyManageTipClose = finder.castView(view, R.id.family_manage_tip_close, "field 'familyManageTipClose'");
    }

    /**
     * Clears the references in the same order inject set them, so the view hierarchy can be
     * garbage collected while the fragment instance lives on; calling it before inject just writes
     * nulls.
     */
    @Override public void reset(T target) {
      target.mContentView = null;
      target.mFamilyErrorLayout = null;
      target.mFamilyErrorTip = null;
      target.mFamilyErrorRefreshBtn = null;
      target.mEmptyLayout = null;
      target.mEmptyTipsText = null;
      target.mEmptyRefreshBtn = null;
      target.mGridView = null;
      target.mLogoutBtn = null;
      target.mMemberLlyt = null;
      target.mFamilyNameRlyt = null;
      target.mFamilyNameTv = null;
      target.mFamilySizeTv = null;
      target.swatchLayout = null;
      target.broadbandNumberLayout = null;
      target.broadbandNumberTv = null;
      target.broadbandTipTv = null;
      target.mFamilyMemberLayout = null;
      target.mNetworkErrorLayout = null;
      target.mNetworkRefreshBtn = null;
      target.mNetTipText = null;
      target.swatchLineView = null;
      target.familyManageTip = null;
      target.familyManageTipClose = null;
    }
  }
