package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.StartApp;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.netapi.agent.CloudApiImpl;
import com.cn21.ecloud.service.SessionHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * Inside an album: a tap opens the album viewer, a hold and a tap select two pictures, which move
 * to another album; 设置 sets a picked cover, renames the album (an empty name refused) and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPageJobTest {

    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @After
    public void tearDown() {
        StandInSession.close(screens);
        AppConfig2.currentAlbum = null;
        standin.StandIn.stop();
    }

    @Test
    public void picturesAreSelectedAndMovedAndTheAlbumIsRenamedAndDeleted() throws Exception {
        StandInSession.signInWithPictures();
        CloudApiImpl api = new CloudApiImpl(SessionHolder.getInstance().getSession());
        Album holiday = api.createAlbum("Holiday", "");
        Album trip = api.createAlbum("Trip", "");
        api.addFilesToAlbum(StandInSession.pictureIds(), holiday.albumId);
        holiday = api.listAlbums(1, 100).albums.get(0);
        AppConfig2.currentAlbum = holiday;
        AlbumPicsActivity pics = open(new Intent().putExtra("albumId", holiday.albumId), AlbumPicsActivity.class);
        View page = pics.getWindow().getDecorView();
        for (int i = 0; i < 50 && StandInSession.count(page, R.id.loc_show_img2) == 0; i++) {
            StandInSession.idle(100);
            StandInSession.layout(page);
        }

        find(page, R.id.loc_show_img1).performClick();
        Intent viewer = shadowOf(pics).getNextStartedActivity();
        assertEquals(DisplayMyPic.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("DISPLAY_PIC_TYPE", 0));

        find(page, R.id.loc_show_img1).performLongClick();
        StandInSession.layout(page);
        find(page, R.id.loc_show_img2).performClick();
        assertEquals("已选2个", pics.titleBar.mHTitle.getText().toString());
        assertTrue(pics.findViewById(R.id.layout_album_bottom_bar).isShown());
        pics.findViewById(R.id.ll_pic_op_move_pic).performClick();
        Intent pick = shadowOf(pics).getNextStartedActivity();
        assertEquals(1, pick.getIntExtra("pickType", 0));
        AlbumPickerActivity picker = open(pick, AlbumPickerActivity.class);
        View root = picker.getWindow().getDecorView();
        StandInSession.waitForText(root, "Trip");
        tap(StartApp.withText(root, "Trip"));
        StandInSession.idle(500);
        find(root, R.id.btn_op).performClick();
        StandInSession.idle(2000);
        assertEquals("移动成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, files(trip.albumId).size());
        assertEquals(1, files(holiday.albumId).size());

        // 设置, as the album's menu opens it.
        new AlbumPicsSettingDialogListener(pics).onSettings();
        AlbumSettingActivity setting = open(shadowOf(pics).getNextStartedActivity(), AlbumSettingActivity.class);
        StandInSession.idle(1500);
        // The cover: the settings' cover button lists the album's pictures to pick one, and 确定 sets it.
        setting.findViewById(R.id.modify_album).performClick();
        Intent choose = shadowOf(setting).getNextStartedActivity();
        AlbumPicsActivity chooser = open(choose, AlbumPicsActivity.class);
        View chooserPage = chooser.getWindow().getDecorView();
        for (int i = 0; i < 50 && StandInSession.count(chooserPage, R.id.loc_show_img1) == 0; i++) {
            StandInSession.idle(100);
            StandInSession.layout(chooserPage);
        }
        find(chooserPage, R.id.loc_show_img1).performClick();
        find(chooserPage, R.id.head_select_all_tv).performClick();
        assertTrue(chooser.isFinishing());
        shadowOf(setting).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        for (int i = 0; i < 50 && album(holiday.albumId).get("cover") == null; i++) {
            StandInSession.idle(100);
        }
        StandInSession.idle(500);
        assertEquals(setting.album.coverFileId, album(holiday.albumId).get("cover"));
        assertTrue(setting.findViewById(R.id.conver_album).isShown());
        setting.findViewById(R.id.album_name).performClick();
        GroupInformationEditActivity edit = open(shadowOf(setting).getNextStartedActivity(), GroupInformationEditActivity.class);
        ((EditText) edit.findViewById(R.id.modify_content_et)).setText("");
        edit.findViewById(R.id.head_right_tv_layout).performClick();
        assertEquals("相册名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.modify_content_et)).setText("Summer");
        StandInSession.idle(700);
        edit.findViewById(R.id.head_right_tv_layout).performClick();
        for (int i = 0; i < 50 && !edit.isFinishing(); i++) {
            StandInSession.idle(100);
        }
        assertEquals("Summer", api.getAlbumInfo(holiday.albumId).name);

        setting.findViewById(R.id.delete_button).performClick();
        StandInSession.idle(600);
        tap(StartApp.withText(setting.getWindow().getDecorView(), "删除"));
        for (int i = 0; i < 50 && !setting.isFinishing(); i++) {
            StandInSession.idle(100);
        }
        assertEquals("删除相册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, api.listAlbums(1, 100).albums.size());
        assertFalse("Summer".equals(api.listAlbums(1, 100).albums.get(0).name));
    }

    @Test
    public void addingFromTheCloudListsThePictures() throws Exception {
        StandInSession.signInWithPictures();
        Album holiday = new CloudApiImpl(SessionHolder.getInstance().getSession()).createAlbum("Holiday", "");
        AddPicToAlbumActivity add = open(new Intent().putExtra("album", (android.os.Parcelable) holiday), AddPicToAlbumActivity.class);
        View page = add.getWindow().getDecorView();
        for (int i = 0; i < 50 && StandInSession.count(page, R.id.loc_show_img1) == 0; i++) {
            StandInSession.idle(100);
            StandInSession.layout(page);
        }
        assertTrue("no picture listed", StandInSession.count(page, R.id.loc_show_img1) > 0);
    }

    @SuppressWarnings("unchecked")
    private static List<Long> files(long albumId) {
        return (List<Long>) album(albumId).get("files");
    }

    private static Map<String, Object> album(long albumId) {
        for (Map<String, Object> album : Store.get().albums) {
            if (Long.valueOf(albumId).equals(album.get("albumId"))) {
                return album;
            }
        }
        return null;
    }

    /** Taps the view as a finger does: its list's row, or the first clickable view that holds it. */
    static void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable() || v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
    }

    private static View find(View root, int id) {
        View view = StartApp.shown(root, id);
        assertTrue("no shown view " + root.getResources().getResourceEntryName(id), view != null);
        return view;
    }

    private <T extends android.app.Activity> T open(Intent intent, Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        screens.add(controller);
        controller.setup().visible();
        return controller.get();
    }
}
