package com.cn21.ecloud.activity.fragment;

/**
 * Told by a WeChat file page when the user checked or unchecked files on it.
 */
public interface WeChatFileSelectCallback {
    void onSelectionChanged();
}
