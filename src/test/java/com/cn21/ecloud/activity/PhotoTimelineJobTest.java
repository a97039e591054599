package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.common.base.SimpleResultCallback;
import com.cn21.ecloud.filemanage.cache.SerialCoverLoader;
import com.cn21.ecloud.filemanage.request.PageQuery;
import com.cn21.ecloud.service.CheckAlbumCloudStatusService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Signed in, the main page's photo tab shows the account's pictures on its time line, grouped by
 * shooting day (the stand-in's three pictures: one shot yesterday, two three days ago), each
 * picture in a cell of the screen. The month page's cover loader answers a query that fails once
 * and drops it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTimelineJobTest {

    private ServiceController<CheckAlbumCloudStatusService> check;

    @After
    public void tearDown() {
        if (check != null) {
            check.destroy();
        }
        standin.StandIn.stop();
    }

    @Test
    public void photoTabGroupsThePicturesByShootingDay() throws Exception {
        StandInSession.signIn();
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().visible().get();
        StandInSession.idle(2000);
        page.findViewById(R.id.tab3).performClick();
        StandInSession.idle(1000);
        // The host runs the album status check that the tab starts; it finds the album open.
        for (Intent started; (started = shadowOf(ApplicationEx.app).getNextStartedService()) != null; ) {
            if (CheckAlbumCloudStatusService.class.getName().equals(started.getComponent().getClassName())) {
                check = Robolectric.buildService(CheckAlbumCloudStatusService.class, started).create();
            }
        }
        StandInSession.idle(4000);
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);

        // Each day's line, then the number of shown pictures under it.
        List<String> lines = new ArrayList<String>();
        walk(root, lines);
        String threeDaysAgo = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() - 3 * 24L * 3600 * 1000);
        assertEquals(lines.toString(), "[昨天, 1, " + threeDaysAgo + ", 2]", lines.toString());
    }

    @Test
    public void aFailedCoverQueryIsAnsweredOnce() throws Exception {
        StandInSession.signIn();
        // The month page's loader, as the page makes it; the stand-in serves no covers (404), as
        // a phone offline fails.
        ActivityController<PhotosOfMonthTypeActivity> month = Robolectric.buildActivity(PhotosOfMonthTypeActivity.class).setup();
        SerialCoverLoader loader = new SerialCoverLoader(month.get().getSerialExecutor(), month.get().getAutoCancelController());
        final int[] errors = new int[1];
        PageQuery query = new PageQuery();
        query.timeType = 1;
        loader.loadCoverFiles(query, new SimpleResultCallback() {
            @Override
            public void onError(Exception error) {
                errors[0]++;
            }
        });
        StandInSession.idle(2000);
        month.pause().stop().destroy();
        assertEquals(1, errors[0]);
    }

    private static void walk(View view, List<String> lines) {
        if (!view.isShown() || view.getHeight() == 0) {
            return;
        }
        if (view.getId() == R.id.pic_frag_date_show_txt) {
            lines.add(((TextView) view).getText().toString());
            lines.add("0");
        } else if (view instanceof ImageView && isPicture(view.getId()) && !lines.isEmpty()) {
            int last = lines.size() - 1;
            lines.set(last, String.valueOf(Integer.parseInt(lines.get(last)) + 1));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            walk(((ViewGroup) view).getChildAt(i), lines);
        }
    }

    private static boolean isPicture(int id) {
        return id == R.id.loc_show_img1 || id == R.id.loc_show_img2 || id == R.id.loc_show_img3 || id == R.id.loc_show_img4;
    }
}
