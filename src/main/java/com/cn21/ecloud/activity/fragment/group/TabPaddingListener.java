/*
 * Once the header has been laid out, sets the group list's top padding to the header height, then
 * removes itself.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.ViewTreeObserver;

/**
 * 头部布局完成后，按头部高度设置列表的顶部间距
 *
 * @see android.view.ViewTreeObserver.OnGlobalLayoutListener
 */
class TabPaddingListener implements  ViewTreeObserver.OnGlobalLayoutListener {
    final GroupContainerFragment groupFragment;

    TabPaddingListener(GroupContainerFragment groupFragment){
        this.groupFragment = groupFragment;
    }
    @Override
    public void onGlobalLayout() {
        int tabH = groupFragment.headerHolder.headerLayout.getHeight();
        // A height of 0 means the header is not measured yet, so the value saved in
        // onSaveInstanceState is used instead; a saved 120 gives a padding of 120.
        if (tabH == 0) {
            tabH = groupFragment.pendingPaddingTop;
        }
        groupFragment.listFragment.setPaddingTop(tabH);
        groupFragment.headerHolder.headerContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
