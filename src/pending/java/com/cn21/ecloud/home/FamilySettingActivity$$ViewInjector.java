/*
 * Binds six views of the family settings layout onto package-visible fields of
 * FamilySettingActivity and clears them again. inject looks up each view by resource id with
 * findRequiredView, then casts it with castView to the field's widget type. The quoted field name
 * is only used to describe the field if the lookup or cast fails. reset nulls every field that
 * inject sets, so the activity no longer holds the views.
 */
package com.cn21.ecloud.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.MyGridView;

public class FamilySettingActivity$$ViewInjector<T extends FamilySettingActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls reuses the single local view: the lookup stores the view there, and the
   * cast reads it back before the next lookup replaces it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = (MyGridView) finder.castView(view, R.id.gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.logout_btn, "field 'mLogoutBtn'");
    target.mLogoutBtn = (TextView) finder.castView(view, R.id.logout_btn, "field 'mLogoutBtn'");
    view = finder.findRequiredView(source, R.id.member_item_rlyt, "field 'mMemberItem_rlyt'");
    target.mMemberItem_rlyt = (RelativeLayout) finder.castView(view, R.id.member_item_rlyt, "field 'mMemberItem_rlyt'");
    view = finder.findRequiredView(source, R.id.member_llyt, "field 'mMember_llyt'");
    target.mMember_llyt = (LinearLayout) finder.castView(view, R.id.member_llyt, "field 'mMember_llyt'");
    view = finder.findRequiredView(source, R.id.family_name_rlyt, "field 'mFamilyName_rlyt'");
    target.mFamilyName_rlyt = (RelativeLayout) finder.castView(view, R.id.family_name_rlyt, "field 'mFamilyName_rlyt'");
    view = finder.findRequiredView(source, R.id.family_name_tv, "field 'mFamilyNameTv'");
    target.mFamilyNameTv = (TextView) finder.castView(view, R.id.family_name_tv, "field 'mFamilyNameTv'");
  }

  /**
   * Clears exactly the six fields assigned in inject; a field added to inject needs a matching
   * line here.
   */
  @Override public void reset(T target) {
    target.mGridView = null;
    target.mLogoutBtn = null;
    target.mMemberItem_rlyt = null;
    target.mMember_llyt = null;
    target.mFamilyName_rlyt = null;
    target.mFamilyNameTv = null;
  }
}
