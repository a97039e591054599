package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cn21.ecloud.activity.videoplayer.TransparentActivity;
import com.cn21.ecloud.activity.videoplayer.VideoPlayer2Activity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.VideoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.Store;

/**
 * A cloud video opens as the file list opens it: the loading screen asks the stand-in for the
 * play address (vlcVideoUrl) and hands the player that address, whose GET gives the video's bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerJobTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.signIn();
    }

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void theVideoOpensInThePlayerWithThePlayAddress() throws Exception {
        Store.Node clip = null;
        for (Store.Node node : Store.get().children(Store.ROOT)) {
            if ("clip.mp4".equals(node.name)) {
                clip = node;
            }
        }
        File file = new File();
        file.id = clip.id;
        file.name = clip.name;
        file.size = clip.size;
        file.md5 = clip.md5;
        file.type = 3;
        ArrayList<File> videos = new ArrayList<File>();
        videos.add(file);
        ((ApplicationEx) ApplicationEx.app).setInternalActivityParam(TransparentActivity.class.getName(), videos);
        VideoBean bean = new VideoBean();
        bean.playFile = file;
        bean.playType = 1;
        Intent intent = new Intent(ApplicationEx.app, TransparentActivity.class);
        intent.putExtra("index", 0);
        intent.putExtra("videoListKey", TransparentActivity.class.getName());
        intent.putExtra("VideoBean", bean);
        TransparentActivity loading = Robolectric.buildActivity(TransparentActivity.class, intent).setup().get();

        Intent started = null;
        for (int i = 0; i < 250 && started == null; i++) {
            StandInSession.idle(20);
            Intent next = shadowOf(loading).getNextStartedActivity();
            // Other screens' intents (the app's start) may come first in the shared queue.
            if (next != null && next.getComponent() != null
                    && VideoPlayer2Activity.class.getName().equals(next.getComponent().getClassName())) {
                started = next;
            }
        }
        assertNotNull("the player was not opened", started);
        VideoBean played = (VideoBean) started.getSerializableExtra("VideoBean");
        assertEquals("https://rest.storage.example/downloadFile.action?fileId=" + clip.id, played.normalUrl);
    }
}
