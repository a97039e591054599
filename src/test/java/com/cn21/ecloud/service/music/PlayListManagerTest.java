package com.cn21.ecloud.service.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.cn21.ecloud.analysis.bean.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The music play list: cloud songs added from a folder are kept and come back after a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlayListManagerTest {

    private static File song(long id, String name, String performer, String duration) {
        File file = new File();
        file.id = id;
        file.name = name;
        file.createDate = "2026-12-13 10:00:00";
        file.mediaAttr = new ArrayList<>();
        File.MediaAttr who = file.new MediaAttr();
        who.name = "Performer";
        who.value = performer;
        File.MediaAttr length = file.new MediaAttr();
        length.name = "Duration";
        length.value = duration;
        file.mediaAttr.add(who);
        file.mediaAttr.add(length);
        return file;
    }

    @After
    public void release() {
        PlayListManager.releaseInstance();
    }

    @Test
    public void keepsTheSongsAcrossARestartAndDropsOnlyTheRemovedOne() {
        PlayListManager list = PlayListManager.getInstance();
        list.init(RuntimeEnvironment.getApplication());
        list.setFileList(Arrays.asList(song(1, "a.mp3", "Ann", "180"), song(2, "b.mp3", "Bo", "95")));
        // A song already in the list is refreshed, not added twice.
        list.addFiles(Arrays.asList(song(2, "b2.mp3", "Bo", "95")));
        assertEquals(2, list.size());
        assertEquals("b2.mp3", list.get(1).file.name);
        assertFalse(list.removeAt(5));
        assertEquals(true, list.removeAt(0));

        PlayListManager.releaseInstance();
        PlayListManager again = PlayListManager.getInstance();
        again.init(RuntimeEnvironment.getApplication());
        assertEquals(1, again.size());
        assertEquals(2L, again.get(0).file.id);
        assertEquals("Bo", again.get(0).author);
        assertEquals(95, again.get(0).duration);
        assertEquals(0, again.indexOfFile(2));
        assertEquals(-1, again.indexOfFile(1));

        again.clear();
        assertNull(again.getPlayList());
    }
}
