/*
 * Binds the nine view fields of CorpShareFileListWorker.ViewHolder to the child views of one
 * inflated file row, and clears them again. inject looks up each id in the source with
 * findRequiredView, which throws instead of leaving a field null when the id is absent. castView
 * then casts the found view to the field's declared type. reset nulls the same nine fields, so the
 * holder stops referencing the row's views.
 */
package com.cn21.ecloud.domain.corp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class CorpShareFileListWorker$ViewHolder$$ViewInjector<T extends com.cn21.ecloud.domain.corp.adapter.CorpShareFileListWorker.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.size, "field 'size'");
    target.size = finder.castView(view, R.id.size, "field 'size'");
    // The id iv_select_file fills the field named action, so the field and id names differ here;
    // the quoted description names the field, and that text is what a lookup failure reports.
    view = finder.findRequiredView(source, R.id.iv_select_file, "field 'action'");
    target.action = finder.castView(view, R.id.iv_select_file, "field 'action'");
    view = finder.findRequiredView(source, R.id.star_icon, "field 'star'");
    target.star = finder.castView(view, R.id.star_icon, "field 'star'");
    view = finder.findRequiredView(source, R.id.file_item_show_op, "field 'showOp'");
    target.showOp = finder.castView(view, R.id.file_item_show_op, "field 'showOp'");
    view = finder.findRequiredView(source, R.id.rl_file_description, "field 'fileDescription'");
    target.fileDescription = finder.castView(view, R.id.rl_file_description, "field 'fileDescription'");
    view = finder.findRequiredView(source, R.id.rl_select_file, "field 'rlSelectFile'");
    target.rlSelectFile = finder.castView(view, R.id.rl_select_file, "field 'rlSelectFile'");
  }

  /**
   * Clears exactly the fields inject assigned, in the same order.
   */
  @Override public void reset(T target) {
    target.icon = null;
    target.name = null;
    target.time = null;
    target.size = null;
    target.action = null;
    target.star = null;
    target.showOp = null;
    target.fileDescription = null;
    target.rlSelectFile = null;
  }
}
