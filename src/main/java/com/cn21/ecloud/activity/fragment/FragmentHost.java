package com.cn21.ecloud.activity.fragment;

/**
 * A page whose host lays a header over its top; the host tells it how far to push its list down.
 */
public interface FragmentHost {
    /**
     * The value is in pixels.
     */
    void setPaddingTop(int height);
}
