package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.activity.fragment.ToolbarHost;
import com.cn21.ecloud.common.base.BaseFragment;

/**
 * Base of the file pages a host screen shows one at a time (the gateway file lists): each lends
 * the host the views of its title bar and edit bars (ToolbarHost) and sees the back key first.
 */
public abstract class BaseFileFragment extends BaseFragment implements ToolbarHost {

    /**
     * The back key reaches the shown page before its host.
     *
     * @return true when the page used the press (for example to leave its edit mode).
     */
    public boolean handleBackPressed() {
        return false;
    }
}
