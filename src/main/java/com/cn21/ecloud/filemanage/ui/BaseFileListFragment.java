package com.cn21.ecloud.filemanage.ui;

import android.content.Intent;

import com.cn21.ecloud.common.base.BaseFragment;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.menu.HeaderFooterProvider;

/**
 * Base of the list pages that lend their host activity the views of their header and footer
 * (getHeaderFooterProvider) and tell the registered observers when their mode changes.
 */
public abstract class BaseFileListFragment extends BaseFragment {

    /** The views this page shows in its host's title bar and footer. */
    public abstract HeaderFooterProvider getHeaderFooterProvider();

    /** The host passes on the intents it receives while this page shows. */
    public void onNewIntent(Intent intent) {
    }

    public void notifyObservers(ModeChangeListener.ListMode mode) {
        notifyPageState(mode);
    }
}
