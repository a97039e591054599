/*
 * Opens the network error page with the host fragment's activity, which onCreateView sets before
 * initView attaches this listener.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class NetTipClickListener extends DebouncedClickListener {
   final HomeShareContainerFragment host;

   NetTipClickListener(HomeShareContainerFragment host) {
      this.host = host;
   }

   public void onNoMultiClick(View v) {
      CommonUtils.openNetworkErrorPage(this.host.mContext);
   }
}
