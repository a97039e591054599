package com.cn21.ecloud.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.StartApp;
import com.cn21.ecloud.service.batch.BatchProcessService2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import standin.Store;

/**
 * 清理相似图片 lists the account's copies of one picture (the same bytes) as a group; smart select and
 * 删除 delete one copy through the batch screen and service, which leaves the other and an empty list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CleanSimilarJobTest {

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        standin.StandIn.stop();
    }

    private ServiceController<BatchProcessService2> service;

    @Test
    public void twoCopiesOfAPictureListAsAGroupAndDeletingOneLeavesTheOther() throws Exception {
        StandInSession.signInWithPictures();
        Store store = Store.get();
        Store.Node[] copies = new Store.Node[2];
        synchronized (store) {
            for (int i = 0; i < 2; i++) {
                copies[i] = store.add(Store.ROOT, i + ".jpg", false, 0, System.currentTimeMillis());
                Store.setData(copies[i], new byte[] {1, 2, 3});
            }
        }
        CleanSimilarActivity screen = Robolectric.buildActivity(CleanSimilarActivity.class).setup().visible().get();
        StandInSession.idle(3000);
        StandInSession.layout(screen.getWindow().getDecorView());
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        View page = screen.getWindow().getDecorView();
        assertNotNull(StartApp.withText(page, today + "  2张相似"));

        // A finger on the smart select switch (it acts only on a press) picks all but a group's first.
        View smart = screen.findViewById(R.id.ss_smart_select);
        smart.setPressed(true);
        smart.performClick();
        screen.findViewById(R.id.tv_del).performClick();
        StandInSession.layout(page);
        View delete = StartApp.withText(page, "删除");
        while (!(delete.getParent() instanceof ListView)) {
            delete = (View) delete.getParent();
        }
        ListView sheet = (ListView) delete.getParent();
        service = Robolectric.buildService(BatchProcessService2.class).create();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BatchProcessService2.class),
                service.get().onBind(null));
        sheet.performItemClick(delete, sheet.getPositionForView(delete), 0);
        Robolectric.buildActivity(BatchWorkerActivity2.class, shadowOf(screen).getNextStartedActivity()).setup();
        Intent start = shadowOf(app).getNextStartedService();
        while (!BatchProcessService2.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        service.get().onStartCommand(start, 0, 1);
        for (int i = 0; i < 150 && StartApp.withText(page, today + "  2张相似") != null; i++) {
            StandInSession.idle(20);
        }
        StandInSession.layout(page);
        assertNull(StartApp.withText(page, today + "  2张相似"));
        synchronized (store) {
            assertTrue("one copy is deleted and the other kept", copies[0].deleted ^ copies[1].deleted);
        }
    }
}
