package com.cn21.ecloud.activity;

import static org.junit.Assert.assertNotNull;

import com.cn21.ecloud.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Store;

/** 清理相似图片 lists the account's copies of one picture (the same bytes) as a group. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CleanSimilarJobTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void twoCopiesOfAPictureListAsAGroup() throws Exception {
        StandInSession.signInWithPictures();
        Store store = Store.get();
        synchronized (store) {
            for (String name : new String[] {"a.jpg", "b.jpg"}) {
                Store.setData(store.add(Store.ROOT, name, false, 0, System.currentTimeMillis()), new byte[] {1, 2, 3});
            }
        }
        CleanSimilarActivity screen = Robolectric.buildActivity(CleanSimilarActivity.class).setup().visible().get();
        StandInSession.idle(3000);
        StandInSession.layout(screen.getWindow().getDecorView());
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertNotNull(StartApp.withText(screen.getWindow().getDecorView(), today + "  2张相似"));
    }
}
