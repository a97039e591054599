/*
 * Binds the views of ShareDetailActivity's layout to its fields and attaches two click listeners.
 * inject runs when onCreate calls ButterKnife.inject(this), and reset sets the bound field
 * references back to null. Each lookup calls findRequiredView and then castView, passing the id
 * and a string naming the target field; that string goes into the failure message when a view is
 * missing or has the wrong type. The copy_url and head_right_tv_layout views each get a listener
 * object built from this injector and the target activity.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.MyGridView;

public class ShareDetailActivity$$ViewInjector<T extends ShareDetailActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.receiverLlyt = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.receiver_llyt, "field 'receiverLlyt'"), R.id.receiver_llyt, "field 'receiverLlyt'");
    target.mGradView = (MyGridView) finder.castView(finder.findRequiredView(source, R.id.receiver_info, "field 'mGradView'"), R.id.receiver_info, "field 'mGradView'");
    target.urlLlyt = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.url_llyt, "field 'urlLlyt'"), R.id.url_llyt, "field 'urlLlyt'");
    target.shareUrl = (TextView) finder.castView(finder.findRequiredView(source, R.id.share_url, "field 'shareUrl'"), R.id.share_url, "field 'shareUrl'");
    View view;
    // copy_url is fetched once into view so the same View can fill copyUrlBt and also receive its
    // click listener, which is why its description names both uses.
    view = finder.findRequiredView(source, R.id.copy_url, "field 'copyUrlBt' and method 'onClick'");
    target.copyUrlBt = (TextView) finder.castView(view, R.id.copy_url, "field 'copyUrlBt'");
    view.setOnClickListener(
      new ShareDetailClickListener(this, target)
    );
    target.mShareStatusTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.share_status, "field 'mShareStatusTv'"), R.id.share_status, "field 'mShareStatusTv'");
    target.shareType = (TextView) finder.castView(finder.findRequiredView(source, R.id.share_type, "field 'shareType'"), R.id.share_type, "field 'shareType'");
    target.accessCode = (TextView) finder.castView(finder.findRequiredView(source, R.id.access_code, "field 'accessCode'"), R.id.access_code, "field 'accessCode'");
    target.viewCount = (TextView) finder.castView(finder.findRequiredView(source, R.id.view_count, "field 'viewCount'"), R.id.view_count, "field 'viewCount'");
    target.downloadCount = (TextView) finder.castView(finder.findRequiredView(source, R.id.download_count, "field 'downloadCount'"), R.id.download_count, "field 'downloadCount'");
    target.dumpCount = (TextView) finder.castView(finder.findRequiredView(source, R.id.dump_count, "field 'dumpCount'"), R.id.dump_count, "field 'dumpCount'");
    // head_right_tv_layout has no field, only a listener, so it is looked up without a cast and
    // reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.head_right_tv_layout, "method 'onClick'");
    view.setOnClickListener(
      new ShareDetailTapListener(this, target)
    );
  }

  @Override
  public void reset(T target) {
    target.receiverLlyt = null;
    target.mGradView = null;
    target.urlLlyt = null;
    target.shareUrl = null;
    target.copyUrlBt = null;
    target.mShareStatusTv = null;
    target.shareType = null;
    target.accessCode = null;
    target.viewCount = null;
    target.downloadCount = null;
    target.dumpCount = null;
  }
}
