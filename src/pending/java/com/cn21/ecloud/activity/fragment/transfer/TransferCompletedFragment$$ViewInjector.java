/*
 * Binds the list, the transfer count layout and its count text of a TransferCompletedFragment from
 * source, casting each one to its field type. reset nulls those three fields again so the fragment
 * drops its view references.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.XListView;

public class TransferCompletedFragment$$ViewInjector<T extends TransferCompletedFragment> implements ButterKnife.Injector<T> {
    /**
     * Each lookup is required, so a layout that lacks listview, ll_transfer_count_layout or
     * transport_count_tv makes injection fail with the quoted field description.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
      target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
      view = finder.findRequiredView(source, R.id.ll_transfer_count_layout, "field 'llTransferCountLayout'");
      target.llTransferCountLayout = finder.castView(view, R.id.ll_transfer_count_layout, "field 'llTransferCountLayout'");
      view = finder.findRequiredView(source, R.id.transport_count_tv, "field 'transportCountTxt'");
      target.transportCountTxt = finder.castView(view, R.id.transport_count_tv, "field 'transportCountTxt'");
    }

    @Override public void reset(T target) {
      target.mListView = null;
      target.llTransferCountLayout = null;
      target.transportCountTxt = null;
    }
  }
