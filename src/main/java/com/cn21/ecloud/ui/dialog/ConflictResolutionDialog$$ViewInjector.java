/*
 * Binds the seven views of the conflict dialog layout into ConflictResolutionDialog's fields, and
 * clears them in reset. Every lookup is required, and the finder is given the field name to report
 * a missing id. The two file-info areas are stored as plain Views, because their fields are
 * declared as View. The other views are cast to their field's declared type.
 */
package com.cn21.ecloud.ui.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ConflictResolutionDialog$$ViewInjector<T extends ConflictResolutionDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.processing_file_tips, "field 'mProcessingFileTips'");
    target.mProcessingFileTips = finder.castView(view, R.id.processing_file_tips, "field 'mProcessingFileTips'");
    view = finder.findRequiredView(source, R.id.skip_all_lyt, "field 'mSipAllLayout'");
    target.mSipAllLayout = finder.castView(view, R.id.skip_all_lyt, "field 'mSipAllLayout'");
    view = finder.findRequiredView(source, R.id.do_same_check_box, "field 'mDoSameCheck'");
    target.mDoSameCheck = finder.castView(view, R.id.do_same_check_box, "field 'mDoSameCheck'");
    view = finder.findRequiredView(source, R.id.do_same_tips, "field 'mDoSameTips'");
    target.mDoSameTips = finder.castView(view, R.id.do_same_tips, "field 'mDoSameTips'");
    // No castView is needed here because the field type is View itself.
    view = finder.findRequiredView(source, R.id.exsist_file_info, "field 'mExsistFileInfoLayout'");
    target.mExsistFileInfoLayout = view;
    view = finder.findRequiredView(source, R.id.processing_file_info, "field 'mProcessingFileInfoLayout'");
    target.mProcessingFileInfoLayout = view;
    view = finder.findRequiredView(source, R.id.content_frame, "field 'mContentFrame'");
    target.mContentFrame = finder.castView(view, R.id.content_frame, "field 'mContentFrame'");
  }

  /**
   * This nulls exactly the seven fields that inject sets.
   */
  @Override public void reset(T target) {
    target.mProcessingFileTips = null;
    target.mSipAllLayout = null;
    target.mDoSameCheck = null;
    target.mDoSameTips = null;
    target.mExsistFileInfoLayout = null;
    target.mProcessingFileInfoLayout = null;
    target.mContentFrame = null;
  }
}
