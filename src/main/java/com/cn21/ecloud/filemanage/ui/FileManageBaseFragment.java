package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.common.base.BaseFragment;
import com.cn21.ecloud.common.view.ViewFactory;

/**
 * Base for the file management fragments; each subclass must supply the ViewFactory it uses
 * through getPresenter.
 */
public abstract class FileManageBaseFragment extends BaseFragment {

    public abstract ViewFactory getPresenter();
}
