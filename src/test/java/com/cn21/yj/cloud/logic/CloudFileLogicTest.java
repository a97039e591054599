package com.cn21.yj.cloud.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cn21.yj.cloud.model.CloudVideo;
import com.cn21.yj.testing.LocalYjServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A camera's cloud recordings of a day and the play address of one come from the camera service
 * (here a local one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudFileLogicTest {
    private final LocalYjServer server = new LocalYjServer();

    @After
    public void tearDown() {
        server.stop();
    }

    private List<CloudVideo> load(final AtomicReference<Object> result) throws Exception {
        new CloudFileLogic(RuntimeEnvironment.getApplication()).queryVideoList(new CloudFileLogic.CloudFileCallback() {
            @Override
            public void onVideoList(List<CloudVideo> videos) {
                result.set(videos);
            }

            @Override
            public void onNoVideo(String msg) {
                result.set("none");
            }

            @Override
            public void onVideoListFailed(String msg) {
                result.set("failed:" + msg);
            }
        }, "3DH12220000A1", "20200106", 1, 20, "", false);
        LocalYjServer.await(result);
        @SuppressWarnings("unchecked")
        List<CloudVideo> videos = result.get() instanceof List ? (List<CloudVideo>) result.get() : null;
        return videos;
    }

    @Test
    public void theRecordingsOfADayAreReadNewestFirstFromTheirFileNames() throws Exception {
        server.reply(200, "{\"code\":0,\"data\":["
                + "{\"id\":\"f1\",\"name\":\"20200106080000-20200106080130.mp4\",\"size\":100},"
                + "{\"id\":\"x\",\"name\":\"thumbnail.jpg\"},"
                + "{\"id\":\"f2\",\"name\":\"20200106093000-20200106093010-ALARM.mp4\",\"size\":200}]}").start();

        List<CloudVideo> videos = load(new AtomicReference<Object>());

        assertEquals(2, videos.size());
        assertEquals("f2", videos.get(0).fileId);
        assertTrue(videos.get(0).isAlarm);
        assertEquals("09:30:00", videos.get(0).startTime);
        assertEquals(9 * 3600 + 30 * 60, videos.get(0).startSecond);
        assertEquals("01:30", videos.get(1).continuedTime);
        assertTrue(server.forms.get(0).contains("date=20200106"));
        assertTrue(server.paths.get(0).endsWith("cloud/getVideoList"));
    }

    @Test
    public void anEmptyDayAndAFailureAreToldApart() throws Exception {
        server.reply(200, "{\"code\":0,\"data\":[]}")
                .reply(200, "{\"code\":100301,\"msg\":\"登录已过期\"}")
                .reply(500, "busy").start();

        AtomicReference<Object> empty = new AtomicReference<>();
        load(empty);
        assertEquals("none", empty.get());

        AtomicReference<Object> refused = new AtomicReference<>();
        load(refused);
        assertEquals("failed:登录已过期", refused.get());

        AtomicReference<Object> broken = new AtomicReference<>();
        load(broken);
        assertEquals("failed:" + ApiAnswer.NETWORK_ERROR, broken.get());
    }

    @Test
    public void thePlayAddressComesWithTheRecordingItBelongsTo() throws Exception {
        server.reply(200, "{\"code\":0,\"url\":\"http://cdn.example/v.m3u8\"}")
                .reply(200, "{\"code\":0}").start();
        final AtomicReference<Object> result = new AtomicReference<>();
        CloudFileLogic.CloudFileCallback callback = new CloudFileLogic.CloudFileCallback() {
            @Override
            public void onVideoUrl(String url, String fileId, String filename) {
                result.set(url + "|" + fileId + "|" + filename);
            }

            @Override
            public void onVideoUrlFailed(String msg) {
                result.set("failed");
            }
        };
        CloudFileLogic logic = new CloudFileLogic(RuntimeEnvironment.getApplication());
        logic.queryVideoUrl(callback, "3DH12220000A1", "f1", "a.mp4", "");
        LocalYjServer.await(result);
        assertEquals("http://cdn.example/v.m3u8|f1|a.mp4", result.get());

        // An answer without an address is a failure, not an empty address.
        result.set(null);
        logic.queryVideoUrl(callback, "3DH12220000A1", "f1", "a.mp4", "");
        LocalYjServer.await(result);
        assertEquals("failed", result.get());
    }
}
