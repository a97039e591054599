/*
 * Retry tap that only hides the fragment's error tip header; it starts no reload itself.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

class ShareRetryClickListener implements View.OnClickListener {
    final CorpShareFileFragment fragment;

    ShareRetryClickListener(CorpShareFileFragment corpsharefilefragment) {
        fragment = corpsharefilefragment;
    }

    @Override
    public void onClick(View view) {
        fragment.hideErrorTipHeader();
    }
}
