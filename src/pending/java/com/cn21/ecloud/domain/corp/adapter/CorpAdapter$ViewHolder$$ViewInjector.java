/*
 * Binds the corpIcon, corpName and corpManagerName fields of CorpAdapter.ViewHolder to the
 * corp_icon_img, corp_name_tv and corp_manager_tv views of one corporation row. findRequiredView
 * throws when an id is absent instead of leaving a field null. reset clears all three fields
 * again.
 */
package com.cn21.ecloud.domain.corp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class CorpAdapter$ViewHolder$$ViewInjector<T extends com.cn21.ecloud.domain.corp.adapter.CorpAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
