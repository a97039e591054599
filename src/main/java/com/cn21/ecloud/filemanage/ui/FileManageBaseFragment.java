package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.common.base.BaseFragment;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.base.ProgressListener;
import com.cn21.ecloud.common.view.ViewFactory;

/**
 * Base for the file management fragments; each subclass must supply the ViewFactory it uses
 * through getPresenter.
 */
public abstract class FileManageBaseFragment extends BaseFragment {

    public abstract ViewFactory getPresenter();

    /**
     * The host that shows this page hears its mode changes (browsing, editing, empty, error).
     */
    public void setResultListener(ModeChangeListener listener) {
        addObserver(listener);
    }

    /**
     * The host that shows this page hears its list's pull direction and scroll.
     */
    public void setProgressListener(ProgressListener listener) {
        addListener(listener);
    }
}
