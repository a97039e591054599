/*
 * Binds the seven view fields of a share-file bottom dialog to views looked up by id in the
 * source, and clears them in reset. Each required lookup fails with its quoted description when
 * the id is missing. The info row is also wired so that a click on it calls the target's
 * onDetailInfoClick.
 */
package com.cn21.ecloud.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.FileBottomListview;

public class SendShareFileBottomDialog$$ViewInjector<T extends SendShareFileBottomDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.fileImg = finder.castView((View) finder.findRequiredView(source, R.id.bottom_icon, "field 'fileImg'"), R.id.bottom_icon, "field 'fileImg'");
    target.fileName = finder.castView((View) finder.findRequiredView(source, R.id.bottom_name, "field 'fileName'"), R.id.bottom_name, "field 'fileName'");
    target.fileTime = finder.castView((View) finder.findRequiredView(source, R.id.bottom_time, "field 'fileTime'"), R.id.bottom_time, "field 'fileTime'");
    target.fileSize = finder.castView((View) finder.findRequiredView(source, R.id.bottom_size, "field 'fileSize'"), R.id.bottom_size, "field 'fileSize'");
    target.cancelBtn = finder.castView((View) finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn'"), R.id.cancelBtn, "field 'cancelBtn'");
    target.gridview = finder.castView((View) finder.findRequiredView(source, R.id.gridview, "field 'gridview'"), R.id.gridview, "field 'gridview'");
    // One lookup serves both the field and the click binding, so its description names both.
    View view = (View) finder.findRequiredView(source, R.id.info_rlly, "field 'infoRlyt' and method 'onDetailInfoClick'");
    target.infoRlyt = finder.castView(view, R.id.info_rlly, "field 'infoRlyt'");
    // ButterKnife's debouncing listener filters rapid repeat clicks, so a double tap on the info
    // row calls onDetailInfoClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onDetailInfoClick();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener set in inject stays on the view.
   */
  @Override public void reset(T target) {
    target.fileImg = null;
    target.fileName = null;
    target.fileTime = null;
    target.fileSize = null;
    target.cancelBtn = null;
    target.gridview = null;
    target.infoRlyt = null;
  }
}
