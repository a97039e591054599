/*
 * Binds the twenty-two view fields of CorpShareFileListWorker.ViewHolder from a row view. inject
 * looks up each required id in the source, casts it to the declared field type and assigns it.
 * reset sets every one of those fields back to null. The holder's constructor reaches inject
 * through ButterKnife.inject, and the list worker's handleClick then reads these fields on every
 * bind, so each id must exist in the inflated file_item_cloud layout.
 */
package com.cn21.ecloud.corp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class CorpShareFileListWorker$ViewHolder$$ViewInjector<T extends CorpShareFileListWorker.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * The quoted text after each id names the field and appears in the exception findRequiredView
   * throws when that id is missing, so a layout lacking any one id aborts the whole bind rather
   * than leaving one field null.
   */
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
    // Field names need not match ids: 'action' is bound to iv_select_file and 'star' to star_icon,
    // and handleClick relies on exactly this mapping for the check mark and the heart.
    view = finder.findRequiredView(source, R.id.iv_select_file, "field 'action'");
    target.action = finder.castView(view, R.id.iv_select_file, "field 'action'");
    view = finder.findRequiredView(source, R.id.star_icon, "field 'star'");
    target.star = finder.castView(view, R.id.star_icon, "field 'star'");
    view = finder.findRequiredView(source, R.id.file_item_show_op, "field 'showOp'");
    target.showOp = finder.castView(view, R.id.file_item_show_op, "field 'showOp'");
    // opLayout is the container that handleClick shows only for the expanded row; the op* buttons
    // inside it are looked up separately below, each as its own required view.
    view = finder.findRequiredView(source, R.id.ll_file_operate, "field 'opLayout'");
    target.opLayout = finder.castView(view, R.id.ll_file_operate, "field 'opLayout'");
    view = finder.findRequiredView(source, R.id.ll_op_share, "field 'opShare'");
    target.opShare = finder.castView(view, R.id.ll_op_share, "field 'opShare'");
    view = finder.findRequiredView(source, R.id.ll_op_save, "field 'opSave'");
    target.opSave = finder.castView(view, R.id.ll_op_save, "field 'opSave'");
    view = finder.findRequiredView(source, R.id.ll_op_down, "field 'opDown'");
    target.opDown = finder.castView(view, R.id.ll_op_down, "field 'opDown'");
    view = finder.findRequiredView(source, R.id.iv_op_down, "field 'opDownIcon'");
    target.opDownIcon = finder.castView(view, R.id.iv_op_down, "field 'opDownIcon'");
    view = finder.findRequiredView(source, R.id.tv_op_down, "field 'opDownText'");
    target.opDownText = finder.castView(view, R.id.tv_op_down, "field 'opDownText'");
    view = finder.findRequiredView(source, R.id.ll_op_dlna, "field 'opDlna'");
    target.opDlna = finder.castView(view, R.id.ll_op_dlna, "field 'opDlna'");
    view = finder.findRequiredView(source, R.id.ll_op_delete, "field 'opDelete'");
    target.opDelete = finder.castView(view, R.id.ll_op_delete, "field 'opDelete'");
    view = finder.findRequiredView(source, R.id.ll_op_more, "field 'opMore'");
    target.opMore = finder.castView(view, R.id.ll_op_more, "field 'opMore'");
    view = finder.findRequiredView(source, R.id.ll_op_unstar, "field 'opUnstar'");
    target.opUnstar = finder.castView(view, R.id.ll_op_unstar, "field 'opUnstar'");
    view = finder.findRequiredView(source, R.id.ll_op_rename, "field 'opRename'");
    target.opRename = finder.castView(view, R.id.ll_op_rename, "field 'opRename'");
    view = finder.findRequiredView(source, R.id.rl_file_description, "field 'fileDescription'");
    target.fileDescription = finder.castView(view, R.id.rl_file_description, "field 'fileDescription'");
    view = finder.findRequiredView(source, R.id.rl_select_file, "field 'rlSelectFile'");
    target.rlSelectFile = finder.castView(view, R.id.rl_select_file, "field 'rlSelectFile'");
    // expandLine is declared as a plain View, so the found view is assigned directly with no
    // castView step.
    view = finder.findRequiredView(source, R.id.expand_line, "field 'expandLine'");
    target.expandLine = view;
    view = finder.findRequiredView(source, R.id.ll_op_menu, "field 'menuLine'");
    target.menuLine = finder.castView(view, R.id.ll_op_menu, "field 'menuLine'");
  }

  /**
   * Clears the same fields that inject filled; the holder must be injected again before
   * handleClick can use it.
   */
  @Override public void reset(T target) {
    target.icon = null;
    target.name = null;
    target.time = null;
    target.size = null;
    target.action = null;
    target.star = null;
    target.showOp = null;
    target.opLayout = null;
    target.opShare = null;
    target.opSave = null;
    target.opDown = null;
    target.opDownIcon = null;
    target.opDownText = null;
    target.opDlna = null;
    target.opDelete = null;
    target.opMore = null;
    target.opUnstar = null;
    target.opRename = null;
    target.fileDescription = null;
    target.rlSelectFile = null;
    target.expandLine = null;
    target.menuLine = null;
  }
}
