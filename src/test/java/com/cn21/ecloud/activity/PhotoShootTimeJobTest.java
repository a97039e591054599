package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.StartApp;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.agent.CloudApiImpl;
import com.cn21.ecloud.service.CheckAlbumCloudStatusService;
import com.cn21.ecloud.service.SessionHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 未知时间 lists the two pictures of no known time; both selected (a hold and a tap), 设置照片时间 and OK give them the
 * picked time, and they leave the list.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoShootTimeJobTest {

    private ActivityController<MainPageActivity> page;
    private ServiceController<CheckAlbumCloudStatusService> check;

    @After
    public void tearDown() {
        if (check != null) {
            check.destroy();
        }
        if (page != null) {
            page.pause().stop().destroy();
        }
        standin.StandIn.stop();
    }

    @Test
    public void twoPicturesGetThePickedTime() throws Exception {
        StandInSession.signIn();
        page = Robolectric.buildActivity(MainPageActivity.class).setup().visible();
        StandInSession.idle(2000);
        page.get().findViewById(R.id.tab3).performClick();
        StandInSession.idle(1000);
        for (Intent started; (started = shadowOf(ApplicationEx.app).getNextStartedService()) != null; ) {
            if (CheckAlbumCloudStatusService.class.getName().equals(started.getComponent().getClassName())) {
                check = Robolectric.buildService(CheckAlbumCloudStatusService.class, started).create();
            }
        }
        View root = page.get().getWindow().getDecorView();
        for (int frame = 0; frame < 20 && StartApp.withText(root, "未知时间") == null; frame++) {
            StandInSession.idle(100);
            StandInSession.layout(root);
        }
        AlbumPageJobTest.tap(StartApp.withText(root, "未知时间"));
        View unknown = null;
        for (int frame = 0; frame < 40 && (unknown == null || StandInSession.count(unknown, R.id.loc_show_img2) == 0); frame++) {
            StandInSession.idle(100);
            StandInSession.layout(root);
            unknown = unknownTimeList(page.get().getSupportFragmentManager());
        }
        StartApp.shown(unknown, R.id.loc_show_img1).performLongClick();
        StandInSession.idle(700);
        StandInSession.layout(root);
        StartApp.shown(unknown, R.id.loc_show_img2).performClick();
        StandInSession.idle(700);
        StandInSession.layout(root);
        StartApp.shown(root, R.id.set_photo_time_llyt).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && !"设置成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            StandInSession.idle(50);
        }
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new CloudApiImpl(SessionHolder.getInstance().getSession()).listPhotoFiles("", "", 1, 1, 100).count);
    }

    /** The view of the 未知时间 list, among the page's fragments. */
    private static View unknownTimeList(android.support.v4.app.FragmentManager manager) {
        for (android.support.v4.app.Fragment fragment : manager.getFragments()) {
            if (fragment instanceof com.cn21.ecloud.activity.fragment.cloudphoto.UnknownTimePhotoFragment) {
                return fragment.getView();
            }
            View found = fragment.isAdded() ? unknownTimeList(fragment.getChildFragmentManager()) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
