package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 为你推荐 lists the card the stand-in's recommendation made of the account's pictures (one per
 * shooting month), and the card opens its page, which lists the card's pictures.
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

    private static int cells(View page) {
        return StandInSession.count(page, R.id.loc_show_img1) + StandInSession.count(page, R.id.loc_show_img2) + StandInSession.count(page, R.id.loc_show_img3);
    }
}
