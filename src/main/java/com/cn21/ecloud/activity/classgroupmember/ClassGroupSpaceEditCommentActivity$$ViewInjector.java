/*
 * Binds the three views of ClassGroupSpaceEditCommentActivity into its fields through ButterKnife:
 * inject looks up each id as a required view and casts it to the field's type, and reset clears
 * the fields again.
 */
package com.cn21.ecloud.activity.classgroupmember;

import android.view.View;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ClassGroupSpaceEditCommentActivity$$ViewInjector<T extends ClassGroupSpaceEditCommentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    // Each lookup carries the field's description, which is used in the error raised when the view
    // is missing.
    target.tvComment = finder.castView((View) finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'"), R.id.tv_comment, "field 'tvComment'");
    target.modifyCountTV = finder.castView((View) finder.findRequiredView(source, R.id.modify_count_tv, "field 'modifyCountTV'"), R.id.modify_count_tv, "field 'modifyCountTV'");
    target.mWarnText = finder.castView((View) finder.findRequiredView(source, R.id.warning_text, "field 'mWarnText'"), R.id.warning_text, "field 'mWarnText'");
  }

  /**
   * Drops the view references so the target no longer holds them.
   */
  @Override public void reset(T target) {
    target.tvComment = null;
    target.modifyCountTV = null;
    target.mWarnText = null;
  }
}
