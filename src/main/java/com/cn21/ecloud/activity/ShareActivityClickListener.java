/*
 * Click handler for the share screen's header and tabs. The transfer area opens
 * TransportActivityV2, and the header area acts like the back key. The two tab views switch to the
 * BESHARE or SHARE tab through dealWithTabEvent; unknown ids are ignored.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;

class ShareActivityClickListener implements View.OnClickListener {
    final ShareActivityNew shareActivity;

    ShareActivityClickListener(ShareActivityNew shareActivityNew) {
        this.shareActivity = shareActivityNew;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_transfer_rlyt:
                Intent intent = new Intent(shareActivity, TransportActivityV2.class);
                shareActivity.startActivity(intent);
                break;
            case R.id.header_rlt:
                shareActivity.onBackPressed();
                break;
            case R.id.beshare:
                shareActivity.dealWithTabEvent(ShareActivityNew.ShareTab.BESHARE);
                break;
            case R.id.share:
                shareActivity.dealWithTabEvent(ShareActivityNew.ShareTab.SHARE);
                break;
        }
    }
}
