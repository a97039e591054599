package com.cn21.yjdevice.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cn21.yjdevice.model.DeviceSDCardVideo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The camera's list of memory-card recordings becomes the recordings the screens show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraUtilTest {

    @Test
    public void recordingsAreReadFromTheirPathsAndBadEntriesSkipped() {
        String json = "{\"array\":["
                + "{\"PATH\":\"20200106235900_20200107000130.mp4\",\"TIME\":\"ALARM\",\"SIZE\":\"1024\"},"
                + "{\"PATH\":\"short.mp4\",\"TIME\":\"T\",\"SIZE\":\"1\"},"
                + "{\"TIME\":\"T\",\"SIZE\":\"1\"}]}";

        List<DeviceSDCardVideo> videos = CameraUtil.parseSDCardVideo(json);

        assertEquals(1, videos.size());
        DeviceSDCardVideo video = videos.get(0);
        assertEquals("2020-01-06", video.getDate());
        assertEquals("23:59:00", video.getStartTime());
        assertEquals("00:01:30", video.getEndTime());
        // The recording runs past midnight: 2.5 minutes.
        assertEquals(150, video.getDuration());
        assertEquals("ALARM", video.getTime());
    }

    @Test
    public void emptyOrBrokenListsGiveNoRecordings() {
        assertTrue(CameraUtil.parseSDCardVideo("").isEmpty());
        assertTrue(CameraUtil.parseSDCardVideo("{not json").isEmpty());
        assertTrue(CameraUtil.parseSDCardVideo("{\"other\":1}").isEmpty());
    }
}
