/*
 * Binds the share dialog's views by resource id into its package-visible fields once its layout is
 * inflated, so the dialog can use them right after the inject call in onCreate. Each view is
 * looked up as required and cast to its field's type. The info row also gets a click handler that
 * calls onDetailInfoClick, and reset clears every bound field.
 */
package com.cn21.ecloud.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.FileBottomListview;

public class ShareFileBottomDialog$$ViewInjector<T extends ShareFileBottomDialog> implements ButterKnife.Injector<T> {
  /**
   * source is the inflated dialog view; each quoted label only names the field or method a failed
   * lookup concerns.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottom_icon, "field 'fileImg'");
    target.fileImg = finder.castView(view, R.id.bottom_icon, "field 'fileImg'");
    view = finder.findRequiredView(source, R.id.bottom_name, "field 'fileName'");
    target.fileName = finder.castView(view, R.id.bottom_name, "field 'fileName'");
    view = finder.findRequiredView(source, R.id.bottom_time, "field 'fileTime'");
    target.fileTime = finder.castView(view, R.id.bottom_time, "field 'fileTime'");
    view = finder.findRequiredView(source, R.id.bottom_size, "field 'fileSize'");
    target.fileSize = finder.castView(view, R.id.bottom_size, "field 'fileSize'");
    view = finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn'");
    target.cancelBtn = finder.castView(view, R.id.cancelBtn, "field 'cancelBtn'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.list_text_llyt, "field 'listTextLlyt'");
    target.listTextLlyt = finder.castView(view, R.id.list_text_llyt, "field 'listTextLlyt'");
    // One lookup serves both the infoRlyt field and the click binding, so its label names both.
    view = finder.findRequiredView(source, R.id.info_rlly, "field 'infoRlyt' and method 'onDetailInfoClick'");
    target.infoRlyt = finder.castView(view, R.id.info_rlly, "field 'infoRlyt'");
    // The debouncing listener drops rapid repeat clicks, so a quick double tap opens the detail
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onDetailInfoClick();
      }
    });
  }

  /**
   * Nulls all eight fields so the dialog no longer holds the views; inject must run again before
   * any of them is used.
   */
  @Override public void reset(T target) {
    target.fileImg = null;
    target.fileName = null;
    target.fileTime = null;
    target.fileSize = null;
    target.cancelBtn = null;
    target.gridview = null;
    target.listTextLlyt = null;
    target.infoRlyt = null;
  }
}
