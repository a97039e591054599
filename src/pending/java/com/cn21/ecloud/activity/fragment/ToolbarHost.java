package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.common.view.ViewProvider;

/**
 * A page that supplies the views of its host's title bar and edit bars.
 */
public interface ToolbarHost {
    ViewProvider getViewProvider();
}
