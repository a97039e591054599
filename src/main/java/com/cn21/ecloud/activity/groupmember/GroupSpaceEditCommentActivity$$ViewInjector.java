/*
 * Binds the three views of GroupSpaceEditCommentActivity by resource id. inject looks each one up
 * as required and casts it into the matching field, and reset sets those fields back to null. The
 * field names and types must match the @InjectView fields in the activity.
 */
package com.cn21.ecloud.activity.groupmember;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.EditTextWithDrawable;

public class GroupSpaceEditCommentActivity$$ViewInjector<T extends GroupSpaceEditCommentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.modify_count_tv, "field 'modifyCountTV'");
    target.modifyCountTV = finder.castView(view, R.id.modify_count_tv, "field 'modifyCountTV'");
    view = finder.findRequiredView(source, R.id.warning_text, "field 'mWarnText'");
    target.mWarnText = finder.castView(view, R.id.warning_text, "field 'mWarnText'");
  }

  @Override public void reset(T target) {
    target.tvComment = null;
    target.modifyCountTV = null;
    target.mWarnText = null;
  }
}
