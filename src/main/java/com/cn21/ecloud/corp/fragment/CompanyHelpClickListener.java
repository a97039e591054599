/*
 * Click handler that opens the feedback screen, using the context held by the company file
 * fragment it was built with.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class CompanyHelpClickListener implements View.OnClickListener {
    final CorpCompanyFileFragment fragment;

    CompanyHelpClickListener(CorpCompanyFileFragment corpcompanyfilefragment) {
        fragment = corpcompanyfilefragment;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.openFeedback(fragment.mContext);
    }
}
