package com.cn21.ijkplayer.video;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The player shows positions as mm:ss, or h:mm:ss from an hour on.
 */
public class VideoPlayerUtilsTest {

    @Test
    public void positionsAreShownAsClockTime() {
        assertEquals("00:00", VideoPlayerUtils.millisToString(-5));
        assertEquals("01:05", VideoPlayerUtils.millisToString(65999));
        assertEquals("59:59", VideoPlayerUtils.millisToString(3599000));
        assertEquals("1:02:05", VideoPlayerUtils.millisToString(3725000));
    }
}
