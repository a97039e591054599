package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.AnalyticsTracker;
import com.cn21.ecloud.service.music.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

import standin.Store;

/**
 * The music player on the account's Music folder, against the server stand-in: the first song
 * plays from the download address that the stand-in gives, pauses, and the next button (after
 * the network prompt) plays the second song.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerJobTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.signIn();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        AnalyticsTracker.removeBinder("music");
        com.cn21.ecloud.service.music.PlayListManager.releaseInstance();
        standin.StandIn.stop();
    }

    @Test
    public void playsPausesAndGoesToTheNextSong() throws Exception {
        MusicService service = Robolectric.setupService(MusicService.class);
        AnalyticsTracker.putBinder("music", service.onBind(null));

        Store store = Store.get();
        ArrayList<File> songs = new ArrayList<File>();
        for (Store.Node folder : store.children(Store.ROOT)) {
            if ("Music".equals(folder.name)) {
                for (Store.Node node : store.children(folder.id)) {
                    File file = new File();
                    file.id = node.id;
                    file.name = node.name;
                    file.size = node.size;
                    file.md5 = node.md5;
                    file.type = 2;
                    songs.add(file);
                }
            }
        }
        assertEquals(2, songs.size());
        ((ApplicationEx) ApplicationEx.app).setInternalActivityParam(MusicPlayActivity2.class.getName(), songs);
        Intent intent = new Intent(ApplicationEx.app, MusicPlayActivity2.class);
        intent.putExtra("activeMusicIndex", 0);
        intent.putExtra("musicListKey", MusicPlayActivity2.class.getName());
        org.robolectric.android.controller.ActivityController<MusicPlayActivity2> screen =
                Robolectric.buildActivity(MusicPlayActivity2.class, intent).setup();
        MusicPlayActivity2 player = screen.get();

        for (int i = 0; i < 250 && !service.isPlaying(); i++) {
            StandInSession.idle(20);
        }
        assertTrue("the first song does not play", service.isPlaying());
        assertEquals(0, service.getCurrentIndex());

        player.findViewById(R.id.music_play_btn).performClick();
        StandInSession.idle(50);
        assertFalse("pause did not pause", service.isPlaying());

        player.findViewById(R.id.music_next_btn).performClick();
        StandInSession.idle(50);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.dialog_confirm_btn).performClick();
        for (int i = 0; i < 250 && !service.isPlaying(); i++) {
            StandInSession.idle(20);
        }
        assertTrue("the next song does not play", service.isPlaying());
        assertEquals(1, service.getCurrentIndex());
        assertEquals("evening.mp3", service.getPlaylist().getItem(1).getFile().name);

        // The network drops: the player's tip says so.
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager)
                ApplicationEx.app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        ApplicationEx.app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        StandInSession.idle(50);
        assertEquals(player.getString(R.string.network_exception_tip),
                ((android.widget.TextView) player.findViewById(R.id.no_net_tip)).getText().toString());
        screen.pause().stop().destroy();
    }
}
