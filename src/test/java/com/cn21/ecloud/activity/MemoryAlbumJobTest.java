package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.StartApp;
import com.cn21.ecloud.analysis.bean.RecommendCardsBean;
import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;
import com.cn21.ecloud.netapi.request.rxjava.impl.album.MemoryAlbumRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.recommend.RecommendCardsRequest;
import com.cn21.ecloud.service.SessionHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Memory albums, against the server stand-in: a recommended card of the account's pictures saved
 * as a memory album (the card page's save), 回忆相册 lists it with its count, and its tap opens the
 * album's page, which lists its pictures and plays them in the carousel.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryAlbumJobTest {

    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @After
    public void tearDown() {
        StandInSession.close(screens);
        standin.StandIn.stop();
    }

    @Test
    public void savedCardIsListedAndOpens() throws Exception {
        StandInSession.signInWithPictures();
        final RecommendCardsBean.CardsBean.CardBean[] card = new RecommendCardsBean.CardsBean.CardBean[1];
        new RecommendCardsRequest(SessionHolder.getInstance().getSession()).getRecommendCards(0)
                .subscribe(new Consumer<RecommendCardsBean>() {
                    @Override
                    public void accept(RecommendCardsBean cards) {
                        card[0] = cards.getCards().getCard().get(0);
                    }
                });
        for (int i = 0; i < 250 && card[0] == null; i++) {
            StandInSession.idle(20);
        }
        assertNotNull("no recommended card", card[0]);
        final boolean[] saved = new boolean[1];
        new MemoryAlbumRequest(SessionHolder.getInstance().getSession())
                .saveMemoryAlbum(card[0].getCardId(), 0L, 1, null, SessionHolder.getInstance().getSession().getSessionKey())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        saved[0] = response.succeeded();
                    }
                });
        StandInSession.idleUntil(saved, 5000);
        assertTrue("the card was not saved", saved[0]);

        ActivityController<MemoryAlbumPickerActivity> picker = Robolectric.buildActivity(MemoryAlbumPickerActivity.class);
        screens.add(picker);
        picker.setup().visible();
        View list = picker.get().getWindow().getDecorView();
        for (int i = 0; i < 40 && StartApp.withText(list, card[0].getTitle()) == null; i++) {
            StandInSession.idle(100);
        }
        assertNotNull("回忆相册 does not list the album", StartApp.withText(list, card[0].getTitle()));
        assertNotNull("the album does not count its pictures", StartApp.withText(list, String.valueOf(card[0].getFileCount())));

        picker.get().findViewById(R.id.album_img1_cover2).performClick();
        Intent open = shadowOf(picker.get()).getNextStartedActivity();
        assertEquals(MemoryAlbumDetailActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<MemoryAlbumDetailActivity> album = Robolectric.buildActivity(MemoryAlbumDetailActivity.class, open);
        screens.add(album);
        album.setup().visible();
        View page = album.get().getWindow().getDecorView();
        for (int i = 0; i < 40 && cells(page) < card[0].getFileCount(); i++) {
            StandInSession.idle(100);
            StandInSession.layout(page);
        }
        assertEquals(card[0].getFileCount(), cells(page));

        // The album's banner plays it in the carousel, whose photo shows the controls when tapped.
        for (int i = 0; i < 40 && ReflectionHelpers.getField(album.get(), "bannerHeader") == null; i++) {
            StandInSession.idle(100);
        }
        ((View) ReflectionHelpers.getField(album.get(), "bannerHeader")).performClick();
        Intent play = shadowOf(album.get()).getNextStartedActivity();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<PhotosCarouselActivity> carousel = Robolectric.buildActivity(PhotosCarouselActivity.class, play);
        screens.add(carousel);
        carousel.setup().visible();
        carousel.get().findViewById(R.id.large_photo_layout).performClick();
        StandInSession.layout(carousel.get().getWindow().getDecorView());
        assertEquals(View.VISIBLE, carousel.get().findViewById(R.id.bottom_layout).getVisibility());
    }

    private static int cells(View page) {
        return StandInSession.count(page, R.id.loc_show_img1) + StandInSession.count(page, R.id.loc_show_img2) + StandInSession.count(page, R.id.loc_show_img3)
                + StandInSession.count(page, R.id.loc_show_img4);
    }
}
