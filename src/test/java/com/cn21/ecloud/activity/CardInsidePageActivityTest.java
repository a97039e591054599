package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.netapi.agent.CloudApiImpl;
import com.cn21.ecloud.service.SessionHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The album page: opens only for the album it was told, lists the album's pictures, and shows the feedback tip when the server refuses the photo list. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CardInsidePageActivityTest {

    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @Before
    public void signedOut() {
        SessionHolder.getInstance().setSession(null);
    }

    @After
    public void clearAlbum() {
        StandInSession.close(screens);
        standin.StandIn.stop();
        AppConstants.currentAlbum = null;
    }

    private static Intent intentFor(long albumId) {
        Intent intent = new Intent();
        intent.putExtra("albumId", albumId);
        return intent;
    }

    @Test
    public void albumPageLoadsItsPhotosAndShowsTheFeedbackTipWhenRefused() throws Exception {
        Album album = new Album();
        album.albumId = 5;
        album.name = "旅行";
        album.count = 3;
        AppConstants.currentAlbum = album;

        CardInsidePageActivity page = Robolectric.buildActivity(CardInsidePageActivity.class,
                intentFor(5)).setup().get();
        assertFalse(page.isFinishing());
        assertEquals("旅行", ((TextView) page.findViewById(R.id.head_title)).getText().toString());

        // No one is signed in, so the list request is refused (session not available).
        View tip = page.findViewById(R.id.error_tip_container);
        for (int i = 0; i < 100 && tip.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("图片刷不出来？点击反馈>", ((TextView) page.findViewById(R.id.error_tip_tv)).getText().toString());
    }

    @Test
    public void albumPageShowsThePicturesOfTheAlbum() throws Exception {
        StandInSession.signInWithPictures();
        CloudApiImpl api = new CloudApiImpl(SessionHolder.getInstance().getSession());
        Album holiday = api.createAlbum("Holiday", "");
        api.addFilesToAlbum(StandInSession.pictureIds(), holiday.albumId);
        AppConstants.currentAlbum = holiday;
        ActivityController<CardInsidePageActivity> screen = Robolectric.buildActivity(CardInsidePageActivity.class, intentFor(holiday.albumId));
        screens.add(screen);
        View page = screen.setup().visible().get().getWindow().getDecorView();
        // Each row's cells take their placeholder colour as they are bound.
        for (int i = 0; i < 50 && StandInSession.count(page, R.id.loc_show_img1) == 0; i++) {
            StandInSession.idle(100);
            StandInSession.layout(page);
        }
        assertTrue("no picture shown", StandInSession.count(page, R.id.loc_show_img1) > 0);
    }

    @Test
    public void pageForAnotherAlbumCloses() {
        Album album = new Album();
        album.albumId = 5;
        AppConstants.currentAlbum = album;

        CardInsidePageActivity page = Robolectric.buildActivity(CardInsidePageActivity.class,
                intentFor(6)).setup().get();
        assertTrue(page.isFinishing());
    }
}
