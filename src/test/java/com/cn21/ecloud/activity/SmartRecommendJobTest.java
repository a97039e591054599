package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.StartApp;
import com.cn21.ecloud.bean.CloudPhotoDateBean;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.IRAlbum;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 为你推荐 lists the card the stand-in's recommendation made of the account's pictures (one per
 * shooting month), and the card opens its page, which lists the card's pictures; its banner
 * opens the pictures' carousel.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartRecommendJobTest {

    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @After
    public void tearDown() {
        StandInSession.close(screens);
        standin.StandIn.stop();
    }

    @Test
    public void recommendListsTheMonthsCardAndItsPictures() throws Exception {
        StandInSession.signInWithPictures();
        ActivityController<SmartRecommendActivity> recommend = Robolectric.buildActivity(SmartRecommendActivity.class);
        screens.add(recommend);
        recommend.setup().visible();
        // The newest card is of yesterday's month: the pictures shot one and three days ago in it.
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        SimpleDateFormat months = new SimpleDateFormat("yyyy-MM");
        String month = months.format(now - day);
        int pictures = 1;
        for (long shot : new long[] {now - 3 * day, now - 3 * day + 3600 * 1000}) {
            pictures += month.equals(months.format(shot)) ? 1 : 0;
        }
        View root = recommend.get().getWindow().getDecorView();
        for (int i = 0; i < 40 && StartApp.withText(root, pictures + "张") == null; i++) {
            StandInSession.idle(100);
            StandInSession.layout(root);
        }
        assertTrue("no card of " + month, StartApp.withText(root, month) != null);
        assertTrue("the card does not count its pictures", StartApp.withText(root, pictures + "张") != null);

        recommend.get().findViewById(R.id.album_content_layout).performClick();
        Intent open = shadowOf(recommend.get()).getNextStartedActivity();
        assertEquals(IrAlbumInsidePageActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<IrAlbumInsidePageActivity> card = Robolectric.buildActivity(IrAlbumInsidePageActivity.class, open);
        screens.add(card);
        card.setup().visible();
        View page = card.get().getWindow().getDecorView();
        for (int i = 0; i < 40 && cells(page) == 0; i++) {
            StandInSession.idle(100);
            StandInSession.layout(page);
        }
        // A cell for each of the card's pictures.
        assertEquals(pictures, cells(page));
    }

    @Test
    public void typeTwoCardShowsEachDateLineAgainWhenARefreshBringsSeveralDays() throws Exception {
        ActivityController<IrAlbumInsidePageActivity> card = openCard(2);
        List<CloudPhotoDateBean> days = new ArrayList<CloudPhotoDateBean>(card.get().photoDates);
        Assume.assumeTrue("the card's pictures fall on one day", days.size() > 1);
        View page = card.get().getWindow().getDecorView();
        // A refresh that brings one day: its line is hidden.
        card.get().listWorker.showDates(days.subList(0, 1));
        card.get().listAdapter.notifyDataSetChanged();
        StandInSession.layout(page);
        assertEquals(0, StandInSession.count(page, R.id.pic_frag_date_show_txt));
        // Then one that brings the days again: each day's line shows, the reused one too.
        card.get().listWorker.showDates(days);
        card.get().listAdapter.notifyDataSetChanged();
        StandInSession.layout(page);
        assertEquals(days.size(), StandInSession.count(page, R.id.pic_frag_date_show_txt));
    }

    @Test
    public void carouselLoadsThePhotosPastTheFirstFifty() throws Exception {
        Intent open = tapBanner();
        assertEquals(PhotosCarouselIRActivity.class.getName(), open.getComponent().getClassName());
        // An album of 52 photos: the card's pictures over and over.
        ArrayList<File> files = open.getParcelableArrayListExtra("files_list");
        ArrayList<File> album = new ArrayList<File>();
        for (int i = 0; i < 52; i++) {
            album.add(files.get(i % files.size()));
        }
        open.putParcelableArrayListExtra("files_list", album);
        // The device plays the carousel's music, as it plays any sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<PhotosCarouselIRActivity> carousel = Robolectric.buildActivity(PhotosCarouselIRActivity.class, open);
        screens.add(carousel);
        carousel.setup().visible();
        final TextView total = (TextView) carousel.get().findViewById(R.id.total_time);
        for (int i = 0; i < 100 && !"03:28".equals(total.getText().toString()); i++) {
            StandInSession.idle(100);
        }
        // Four seconds a photo, each of the 52 loaded.
        assertEquals("03:28", total.getText().toString());
    }

    @Test
    public void carouselShowsItsControlsOnTheScreenWhenThePhotoIsTapped() throws Exception {
        Intent open = tapBanner();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<PhotosCarouselIRActivity> carousel = Robolectric.buildActivity(PhotosCarouselIRActivity.class, open);
        screens.add(carousel);
        carousel.setup().visible();
        TextView total = (TextView) carousel.get().findViewById(R.id.total_time);
        for (int i = 0; i < 100 && total.getText().length() == 0; i++) {
            StandInSession.idle(100);
        }
        View root = carousel.get().getWindow().getDecorView();
        carousel.get().findViewById(R.id.large_photo_layout).performClick();
        StandInSession.layout(root);
        // The tap shows the controls, and the strip's time lies on the screen.
        View time = carousel.get().findViewById(R.id.action_time);
        int[] at = new int[2];
        time.getLocationInWindow(at);
        assertEquals(View.VISIBLE, carousel.get().findViewById(R.id.bottom_layout).getVisibility());
        assertTrue("the time is at y=" + at[1], at[1] + time.getHeight() <= root.getHeight());
    }

    /** Opens the newest card's page and taps its banner; returns the carousel's intent that the tap starts. */
    private Intent tapBanner() throws Exception {
        ActivityController<IrAlbumInsidePageActivity> card = openCard(null);
        View page = card.get().getWindow().getDecorView();
        for (int i = 0; i < 40 && card.get().findViewById(R.id.flIRBanner) == null; i++) {
            StandInSession.idle(100);
            StandInSession.layout(page);
        }
        card.get().findViewById(R.id.flIRBanner).performClick();
        return shadowOf(card.get()).getNextStartedActivity();
    }

    /** Opens the newest card's page (as a card of the type, when one is given) and waits for its cells. */
    private ActivityController<IrAlbumInsidePageActivity> openCard(Integer type) throws Exception {
        StandInSession.signInWithPictures();
        ActivityController<SmartRecommendActivity> recommend = Robolectric.buildActivity(SmartRecommendActivity.class);
        screens.add(recommend);
        recommend.setup().visible();
        View root = recommend.get().getWindow().getDecorView();
        for (int i = 0; i < 40 && StandInSession.count(root, R.id.album_content_layout) == 0; i++) {
            StandInSession.idle(100);
            StandInSession.layout(root);
        }
        recommend.get().findViewById(R.id.album_content_layout).performClick();
        Intent open = shadowOf(recommend.get()).getNextStartedActivity();
        if (type != null) {
            IRAlbum album = (IRAlbum) open.getSerializableExtra("mIRAlbum");
            album.albumType = type;
            open.putExtra("mIRAlbum", (java.io.Serializable) album);
        }
        ActivityController<IrAlbumInsidePageActivity> card = Robolectric.buildActivity(IrAlbumInsidePageActivity.class, open);
        screens.add(card);
        card.setup().visible();
        View page = card.get().getWindow().getDecorView();
        for (int i = 0; i < 40 && cells(page) == 0; i++) {
            StandInSession.idle(100);
            StandInSession.layout(page);
        }
        return card;
    }

    private static int cells(View page) {
        return StandInSession.count(page, R.id.loc_show_img1) + StandInSession.count(page, R.id.loc_show_img2) + StandInSession.count(page, R.id.loc_show_img3);
    }
}
