package com.cn21.ecloud.dlna.bean;

import java.io.Serializable;

/**
 * The video to be thrown (cast) to a screen, as it goes from the player to the device search and
 * the screen-throw screens.
 */
public class VideoInfo2 implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Name shown while the video plays on the screen. */
    public String name;
    /** The address the renderer plays the video from. */
    public String playUrl;
}
