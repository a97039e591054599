package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.PinnedSectionListView;

public class ManualImageHelperActivity$$ViewInjector<T extends ManualImageHelperActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.local_image_listview, "field 'mLocImageListView'");
    target.mLocImageListView = (PinnedSectionListView) finder.castView(view, R.id.local_image_listview, "field 'mLocImageListView'");
    view = finder.findRequiredView(source, R.id.local_bottom_llyt, "field 'mLocBottomLayout'");
    target.mLocBottomLayout = (LinearLayout) finder.castView(view, R.id.local_bottom_llyt, "field 'mLocBottomLayout'");
    view = finder.findRequiredView(source, R.id.btn_manual_delete, "field 'mBtnManualDelete'");
    target.mBtnManualDelete = (TextView) finder.castView(view, R.id.btn_manual_delete, "field 'mBtnManualDelete'");
    view = finder.findRequiredView(source, R.id.btn_manual_restore, "field 'mBtnManualRestore'");
    target.mBtnManualRestore = (TextView) finder.castView(view, R.id.btn_manual_restore, "field 'mBtnManualRestore'");
  }

  @Override public void reset(T target) {
    target.mLocImageListView = null;
    target.mLocBottomLayout = null;
    target.mBtnManualDelete = null;
    target.mBtnManualRestore = null;
  }
}
