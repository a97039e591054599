/*
 * Connects FamilySettingActivity's six layout views to its fields and releases them. inject
 * resolves each id against source through the ButterKnife finder, which insists the view exists
 * and casts it to the field's declared type. reset sets the same six fields back to null so the
 * activity no longer holds the views.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class FamilySettingActivity$$ViewInjector<T extends FamilySettingActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field name goes with each lookup, so a missing or wrongly typed view fails
        // with a message naming the field it was meant for.
        target.mGridView = finder.castView((View) finder.findRequiredView(source, R.id.gridview, "field 'mGridView'"), R.id.gridview, "field 'mGridView'");
        target.mLogoutBtn = finder.castView((View) finder.findRequiredView(source, R.id.logout_btn, "field 'mLogoutBtn'"), R.id.logout_btn, "field 'mLogoutBtn'");
        target.mMemberItemRlyt = finder.castView((View) finder.findRequiredView(source, R.id.member_item_rlyt, "field 'mMemberItemRlyt'"), R.id.member_item_rlyt, "field 'mMemberItemRlyt'");
        target.mMemberLlyt = finder.castView((View) finder.findRequiredView(source, R.id.member_llyt, "field 'mMemberLlyt'"), R.id.member_llyt, "field 'mMemberLlyt'");
        target.mFamilyNameRlyt = finder.castView((View) finder.findRequiredView(source, R.id.family_name_rlyt, "field 'mFamilyNameRlyt'"), R.id.family_name_rlyt, "field 'mFamilyNameRlyt'");
        target.mFamilyNameTv = finder.castView((View) finder.findRequiredView(source, R.id.family_name_tv, "field 'mFamilyNameTv'"), R.id.family_name_tv, "field 'mFamilyNameTv'");
    }

    @Override
    public void reset(T target) {
        target.mGridView = null;
        target.mLogoutBtn = null;
        target.mMemberItemRlyt = null;
        target.mMemberLlyt = null;
        target.mFamilyNameRlyt = null;
        target.mFamilyNameTv = null;
    }
}
