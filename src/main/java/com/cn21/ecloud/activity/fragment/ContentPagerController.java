package com.cn21.ecloud.activity.fragment;

import android.view.ViewGroup;

import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.cloudbackup.ui.manual.TabsContentFragment;

/**
 * Shows one of the fragments registered with setContent inside a container view, switching with
 * onChanged(index); the others stay added but hidden. It is the tab content switcher of
 * TabsContentFragment under the name the file screens use.
 */
public class ContentPagerController extends TabsContentFragment {

    public ContentPagerController(ViewGroup container, BaseActivity activity) {
        super(container, activity);
    }
}
