/*
 * Binds six views of CreateShareLinkAcitivity by id and clears them again. inject looks up each id
 * with findRequiredView, passing a field description for the error message, and then casts the
 * view into the matching field. reset sets the same six fields back to null.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class CreateShareLinkAcitivity$$ViewInjector<T extends CreateShareLinkAcitivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with the given description if the id is absent from
    // source, so a layout without any of these views stops injection.
    view = (View) finder.findRequiredView(source, R.id.file_type_icon, "field 'mFileTypeIcon'");
    target.mFileTypeIcon = finder.castView(view, R.id.file_type_icon, "field 'mFileTypeIcon'");
    view = (View) finder.findRequiredView(source, R.id.file_name_tv, "field 'mFileNameTv'");
    target.mFileNameTv = finder.castView(view, R.id.file_name_tv, "field 'mFileNameTv'");
    view = (View) finder.findRequiredView(source, R.id.share_url_tv, "field 'mShareUrlTv'");
    target.mShareUrlTv = finder.castView(view, R.id.share_url_tv, "field 'mShareUrlTv'");
    view = (View) finder.findRequiredView(source, R.id.share_url_llyt, "field 'mShareUrlLlyt'");
    target.mShareUrlLlyt = finder.castView(view, R.id.share_url_llyt, "field 'mShareUrlLlyt'");
    view = (View) finder.findRequiredView(source, R.id.access_code_tv, "field 'mAccessCodeTv'");
    target.mAccessCodeTv = finder.castView(view, R.id.access_code_tv, "field 'mAccessCodeTv'");
    view = (View) finder.findRequiredView(source, R.id.action_tv, "field 'mActionTv'");
    target.mActionTv = finder.castView(view, R.id.action_tv, "field 'mActionTv'");
  }

  /**
   * Undoes inject. After this call every injected field is null and must not be used until inject
   * runs again.
   */
  @Override public void reset(T target) {
    target.mFileTypeIcon = null;
    target.mFileNameTv = null;
    target.mShareUrlTv = null;
    target.mShareUrlLlyt = null;
    target.mAccessCodeTv = null;
    target.mActionTv = null;
  }
}
