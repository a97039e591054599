/*
 * Connects the seven views of a ChooseCloudFileListWorker.ViewHolder for ButterKnife. inject finds
 * each view id in the source, casts it to the field's widget type and stores it in the target.
 * reset clears those same fields, so the holder no longer points at the row's views after it is
 * unbound.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class ChooseCloudFileListWorker$ViewHolder$$ViewInjector<T extends ChooseCloudFileListWorker.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing view and reports the quoted field description, so the
    // layout must contain every id used below.
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = (ImageView) finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.size, "field 'size'");
    target.size = (TextView) finder.castView(view, R.id.size, "field 'size'");
    // The view with id iv_select_file is stored in the field named action, and the description
    // text uses that field name.
    view = finder.findRequiredView(source, R.id.iv_select_file, "field 'action'");
    target.action = (ImageView) finder.castView(view, R.id.iv_select_file, "field 'action'");
    view = finder.findRequiredView(source, R.id.star_icon, "field 'star'");
    target.star = (ImageView) finder.castView(view, R.id.star_icon, "field 'star'");
    view = finder.findRequiredView(source, R.id.rl_select_file, "field 'rlSelectFile'");
    target.rlSelectFile = (RelativeLayout) finder.castView(view, R.id.rl_select_file, "field 'rlSelectFile'");
  }

  @Override public void reset(T target) {
    target.icon = null;
    target.name = null;
    target.time = null;
    target.size = null;
    target.action = null;
    target.star = null;
    target.rlSelectFile = null;
  }
}
