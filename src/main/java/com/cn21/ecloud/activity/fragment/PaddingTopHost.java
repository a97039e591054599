package com.cn21.ecloud.activity.fragment;

/**
 * A page under a host header: the host sets the top padding of its list, in pixels.
 */
public interface PaddingTopHost {
    void setPaddingTop(int paddingTop);
}
