package com.cn21.ecloud.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.StartApp;
import com.cn21.ecloud.ui.widget.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.Store;

/**
 * The files tab's filter 最近上传, pulled, lists the user's newest files first, grouped by folder
 * (listCloudDynamic.action).
 */
@RunWith(RobolectricTestRunner.class)
public class RecentUploadsJobTest {

    private ActivityController<MainPageActivity> screen;

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        standin.StandIn.stop();
    }

    @Test
    public void thePullListsTheNewestUploadsFirst() throws Exception {
        StandInSession.signIn();
        long now = System.currentTimeMillis();
        Store.get().add(Store.ROOT, "sea.jpg", false, 100, now - 1000);
        Store.get().add(Store.ROOT, "sky.jpg", false, 100, now);
        screen = Robolectric.buildActivity(MainPageActivity.class).setup().visible();
        View root = screen.get().getWindow().getDecorView();
        StandInSession.waitForText(root, "Documents");
        StartApp.shown(root, R.id.head_title).performClick();
        StandInSession.layout(root);
        StartApp.shown(root, R.id.filter_new_upload_tab).performClick();
        StandInSession.idle(500);
        StandInSession.layout(root);
        XListView list = (XListView) StartApp.shown(root, R.id.dynamic_listview);
        assertNotNull("最近上传 does not show its list", list);
        list.startRefresh(0);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < 100 && names.isEmpty(); i++) {
            StandInSession.idle(50);
            if (list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()) {
                texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), names);
            }
        }
        assertTrue("the pull listed no uploads: " + names, names.contains("sky.jpg") && names.contains("sea.jpg"));
        assertTrue("the newest is not first: " + names, names.indexOf("sky.jpg") < names.indexOf("sea.jpg"));
    }

    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
