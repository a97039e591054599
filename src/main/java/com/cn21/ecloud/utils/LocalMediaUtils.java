package com.cn21.ecloud.utils;

/**
 * Local media as the upload preview screens list it.
 */
public class LocalMediaUtils {

    /** A picture or video of the device's media store; the fields are FileArrayUtils.LocalFileItem's. */
    public static class LocalFileItem extends FileArrayUtils.LocalFileItem {
        private static final long serialVersionUID = 1L;
    }
}
