/*
 * Binds the three views that TransferDownloadedFragment marks with @InjectView. inject looks up
 * each id in the given source, casts the view and stores it in the matching field. reset sets
 * those fields back to null.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.XListView;

// Generated code from Butter Knife. Do not modify!
public class TransferDownloadedFragment$$ViewInjector<T extends TransferDownloadedFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout without one of these ids stops
   * injection instead of leaving the field null. The quoted description names the field for that
   * error.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.transport_download_dir_txt, "field 'transportDownloadDirTxt'");
    target.transportDownloadDirTxt = finder.castView(view, R.id.transport_download_dir_txt, "field 'transportDownloadDirTxt'");
    view = finder.findRequiredView(source, R.id.ll_transfer_download_prompt, "field 'llTransferDownloadPrompt'");
    target.llTransferDownloadPrompt = finder.castView(view, R.id.ll_transfer_download_prompt, "field 'llTransferDownloadPrompt'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
  }

  @Override public void reset(T target) {
    target.transportDownloadDirTxt = null;
    target.llTransferDownloadPrompt = null;
    target.mListView = null;
  }
}
