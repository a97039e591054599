package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.StartApp;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.CheckAlbumCloudStatusService;
import com.cn21.ecloud.service.StorageManager2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

import standin.Store;

/**
 * A picture of the photo tab's time line opens in the viewer, which downloads it to the phone and
 * deletes it from the cloud (更多, 删除, 确认).
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerJobTest {

    private ServiceController<CheckAlbumCloudStatusService> check;

    @After
    public void tearDown() {
        if (check != null) {
            check.destroy();
        }
        standin.StandIn.stop();
    }

    @Test
    public void viewerDownloadsAndDeletesThePicture() throws Exception {
        StandInSession.signIn();
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().visible().get();
        StandInSession.idle(2000);
        page.findViewById(R.id.tab3).performClick();
        StandInSession.idle(1000);
        for (Intent started; (started = shadowOf(ApplicationEx.app).getNextStartedService()) != null; ) {
            if (CheckAlbumCloudStatusService.class.getName().equals(started.getComponent().getClassName())) {
                check = Robolectric.buildService(CheckAlbumCloudStatusService.class, started).create();
            }
        }
        // The screen is laid out as frames come, so the shown rows ask for their days' pictures.
        View root = page.getWindow().getDecorView();
        for (int frame = 0; frame < 40; frame++) {
            StandInSession.idle(100);
            layout(root);
        }
        // The newest picture, city.jpg, is the first cell of the time line.
        find(root, R.id.loc_show_img1).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(DisplayMyPic.class.getName(), open.getComponent().getClassName());
        DisplayMyPic viewer = Robolectric.buildActivity(DisplayMyPic.class, open).setup().visible().get();
        View screen = viewer.getWindow().getDecorView();
        assertEquals("city.jpg", viewer.currentFile.name);

        viewer.findViewById(R.id.ll_pic_op_downpic).performClick();
        File saved = new File(StorageManager2.getInstance().getDownloadPath(1), "city.jpg");
        for (int i = 0; i < 100 && !saved.exists(); i++) {
            StandInSession.idle(50);
        }
        assertTrue(saved + " was not downloaded", saved.exists());

        StandInSession.idle(1000);
        viewer.findViewById(R.id.ll_pic_op_more).performClick();
        StandInSession.idle(600);
        clickText(screen, "删除");
        StandInSession.idle(1000);
        clickText(screen, "确认");
        StandInSession.idle(3000);
        for (Store.Node node : Store.get().nodes.values()) {
            assertTrue("city.jpg is still in the cloud", !"city.jpg".equals(node.name) || node.deleted);
        }
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** The first shown view of the id. */
    private static View find(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown text: a row of a list, or the text's clickable parent. */
    private static void clickText(View root, String label) {
        layout(root);
        View text = StartApp.withText(root, label);
        assertTrue("no " + label, text != null);
        for (View v = text; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
    }
}
