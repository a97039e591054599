package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.common.footer.FooterViewProvider;

/**
 * A fragment shown as one page of a host screen: the host takes its footer and title views from
 * it and passes the back key to it first.
 */
public interface PagedFragment {
    FooterViewProvider getFooterViewProvider();

    /**
     * @return true when the page consumed the back press.
     */
    boolean handleBackPressed();
}
