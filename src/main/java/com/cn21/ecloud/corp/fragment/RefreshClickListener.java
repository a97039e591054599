/*
 * Click handler whose only action is removing the fragment's error header. Unlike
 * DismissAndRefreshClickListener, it opens nothing first.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final CorpCompanyFileFragment outerFragment;

    RefreshClickListener(CorpCompanyFileFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        outerFragment.removeErrorHeader();
    }
}
