/*
 * Binds the three view fields of CorpAdapter's row holder: inject finds each required id in the
 * source view, casts it to the field's type and assigns it, and reset nulls the same fields so the
 * holder stops referencing the row views.
 */
package com.cn21.ecloud.corp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class CorpAdapter$ViewHolder$$ViewInjector<T extends CorpAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, quoting the field text, if corp_icon_img is absent from the
    // inflated row.
    view = finder.findRequiredView(source, R.id.corp_icon_img, "field 'corpIcon'");
    target.corpIcon = finder.castView(view, R.id.corp_icon_img, "field 'corpIcon'");
    view = finder.findRequiredView(source, R.id.corp_name_tv, "field 'corpName'");
    target.corpName = finder.castView(view, R.id.corp_name_tv, "field 'corpName'");
    view = finder.findRequiredView(source, R.id.corp_manager_tv, "field 'corpManagerName'");
    target.corpManagerName = finder.castView(view, R.id.corp_manager_tv, "field 'corpManagerName'");
  }

  @Override public void reset(T target) {
    target.corpIcon = null;
    target.corpName = null;
    target.corpManagerName = null;
  }
}
