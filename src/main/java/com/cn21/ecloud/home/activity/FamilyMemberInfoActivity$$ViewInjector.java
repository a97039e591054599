/*
 * Binds four views of the member card. inject finds each required view by resource id (the icon,
 * nickname, edit-name label and account), casts it to its field's type and assigns it to the
 * activity. reset sets all four fields back to null. Because every lookup is required, a layout
 * that lacks any of these ids fails at injection time rather than when the view is first used.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class FamilyMemberInfoActivity$$ViewInjector<T extends FamilyMemberInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_member, "field 'mMemberIcon'");
    target.mMemberIcon = finder.castView(view, R.id.image_member, "field 'mMemberIcon'");
    view = finder.findRequiredView(source, R.id.text_group_member_nickname, "field 'mNickNameTv'");
    target.mNickNameTv = finder.castView(view, R.id.text_group_member_nickname, "field 'mNickNameTv'");
    view = finder.findRequiredView(source, R.id.tv_edit_nickname, "field 'mEditNameTv'");
    target.mEditNameTv = finder.castView(view, R.id.tv_edit_nickname, "field 'mEditNameTv'");
    view = finder.findRequiredView(source, R.id.text_group_member_account, "field 'mMemberAccountTv'");
    target.mMemberAccountTv = finder.castView(view, R.id.text_group_member_account, "field 'mMemberAccountTv'");
  }

  @Override public void reset(T target) {
    target.mMemberIcon = null;
    target.mNickNameTv = null;
    target.mEditNameTv = null;
    target.mMemberAccountTv = null;
  }
}
