/*
 * Lets a component be given a top padding value, in pixels.
 */
package com.cn21.ecloud.activity.fragment;

public interface PaddingTopAware {
    void setPaddingTop(int paddingTopInPixels);
}
