package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.cn21.ecloud.R;

/**
 * Fills the account screen's injected fields and sends the clicks of its rows to onClick.
 */
public class AccountSafeActivity$$ViewInjector<T extends AccountSafeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_title, "field 'mHeadTitle'");
    target.mHeadTitle = finder.castView(view, R.id.head_title, "field 'mHeadTitle'");
    view = finder.findRequiredView(source, R.id.head_left_rlyt, "field 'mHeadLeft'");
    target.mHeadLeft = view;
    view = finder.findRequiredView(source, R.id.account_avatar_img, "field 'mAvatarImg'");
    target.mAvatarImg = finder.castView(view, R.id.account_avatar_img, "field 'mAvatarImg'");
    view = finder.findRequiredView(source, R.id.account_name_tv, "field 'mAccountNameTv'");
    target.mAccountNameTv = finder.castView(view, R.id.account_name_tv, "field 'mAccountNameTv'");
    view = finder.findRequiredView(source, R.id.account_nickname_tv, "field 'mNicknameTv'");
    target.mNicknameTv = finder.castView(view, R.id.account_nickname_tv, "field 'mNicknameTv'");
    view = finder.findRequiredView(source, R.id.account_mobile_tv, "field 'mMobileTv'");
    target.mMobileTv = finder.castView(view, R.id.account_mobile_tv, "field 'mMobileTv'");
    view = finder.findRequiredView(source, R.id.account_email_tv, "field 'mEmailTv'");
    target.mEmailTv = finder.castView(view, R.id.account_email_tv, "field 'mEmailTv'");
    view = finder.findRequiredView(source, R.id.account_avatar_rlyt, "method 'onClick'");
    view.setOnClickListener(new AccountSafeClickAdapter(this, target));
    view = finder.findRequiredView(source, R.id.account_manage_rlyt, "method 'onClick'");
    view.setOnClickListener(new AccountSafeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.account_cancel_rlyt, "method 'onClick'");
    view.setOnClickListener(new AccountSafeClickListener2(this, target));
    view = finder.findRequiredView(source, R.id.account_logout_btn, "method 'onClick'");
    view.setOnClickListener(new AccountSafeClickListener3(this, target));
  }

  @Override public void reset(T target) {
    target.mHeadTitle = null;
    target.mHeadLeft = null;
    target.mAvatarImg = null;
    target.mAccountNameTv = null;
    target.mNicknameTv = null;
    target.mMobileTv = null;
    target.mEmailTv = null;
  }
}
