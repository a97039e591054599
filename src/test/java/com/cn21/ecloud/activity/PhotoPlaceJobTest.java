package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.domain.search.SearchPhotoListActivity;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.menu.FileMenuItem;
import com.cn21.ecloud.ui.menu.FileMenuType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.Store;

/**
 * The photo search's list of a place shows the place on its date line, and the place opens
 * DetailPhotoActivity with the pictures taken there: the stand-in names a picture's place from the
 * GPS position of its EXIF, and a picture without one is at no place.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPlaceJobTest {

    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @After
    public void tearDown() {
        StandInSession.close(screens);
        standin.StandIn.stop();
    }

    @Test
    public void thePlaceOfADateLineListsThePicturesTakenThere() throws Exception {
        StandInSession.signIn();
        Store store = Store.get();
        synchronized (store) {
            long now = System.currentTimeMillis();
            // 31.2397 N, 121.4998 E, by the Bund.
            Store.setData(store.add(Store.ROOT, "bund.jpg", false, 0, now), jpeg("31/1,14/1,2292/100", "N", "121/1,29/1,5928/100", "E"));
            Store.setData(store.add(Store.ROOT, "home.jpg", false, 0, now), jpeg());
        }
        // The search screen's 地点 row of 上海市 opens the list of that place.
        android.app.Activity search = open(new Intent(ApplicationEx.app, android.app.Activity.class), android.app.Activity.class);
        SearchPhotoListActivity.launch(search, new SpaceToken(), null, "上海市", null, null, null, null, 1);
        SearchPhotoListActivity list = open(shadowOf(search).getNextStartedActivity(), SearchPhotoListActivity.class);
        View place = waitFor(list, R.id.pic_location_txt);
        assertEquals("上海市", ((TextView) place).getText().toString());
        assertEquals(1, cells(list.getWindow().getDecorView()));

        place.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailPhotoActivity.class.getName(), detail.getComponent().getClassName());
        DetailPhotoActivity photos = open(detail, DetailPhotoActivity.class);
        waitFor(photos, R.id.loc_show_img1);
        assertTrue(withText(photos.getWindow().getDecorView(), "上海市"));
        // bund.jpg alone: home.jpg and the seeded pictures have no GPS position.
        assertEquals(1, cells(photos.getWindow().getDecorView()));
    }

    @Test
    public void saveToPersonalCloudOfAFamilyPictureCopiesItIntoThePersonalTree() throws Exception {
        String user = StandInSession.signIn();
        Store store = Store.get();
        Store.Family family = null;
        synchronized (store) {
            for (Store.Family f : store.families) {
                family = f.members.contains(user) ? f : family;
            }
            Store.Node pier = store.add(family.rootFolderId, "pier.jpg", false, 0, System.currentTimeMillis());
            Store.setData(pier, jpeg());
            store.nodes.remove(pier.id);
            store.familyNodes.put(pier.id, pier);
        }
        Intent intent = new Intent(ApplicationEx.app, DetailPhotoActivity.class).putExtra("spaceToken", new SpaceToken(1, family.familyId));
        DetailPhotoActivity photos = open(intent, DetailPhotoActivity.class);
        waitFor(photos, R.id.loc_show_img1).performLongClick();
        photos.findViewById(R.id.ll_pic_op_more).performClick();
        AdapterView<?> menu = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        int row = 0;
        while (((FileMenuItem) menu.getItemAtPosition(row)).menuType != FileMenuType.MENU_SAVE_TO_PERSONAL_CLOUD) {
            row++;
        }
        menu.performItemClick(null, row, row);
        boolean saved = false;
        for (int i = 0; i < 50 && !saved; i++) {
            StandInSession.idle(100);
            synchronized (store) {
                for (Store.Node node : store.nodes.values()) {
                    saved |= "pier.jpg".equals(node.name) && !node.deleted;
                }
            }
        }
        assertTrue("pier.jpg is not in the personal tree", saved);
    }

    /** A JPEG, with the GPS position (latitude, its reference, longitude, its reference) in its EXIF when one is given. */
    private static byte[] jpeg(String... gps) throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (gps.length == 4) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, gps[0]);
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, gps[1]);
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, gps[2]);
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, gps[3]);
            exif.saveAttributes();
        }
        byte[] data = Files.readAllBytes(file.toPath());
        file.delete();
        return data;
    }

    private <T extends android.app.Activity> T open(Intent intent, Class<T> type) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen.setup().visible().get();
    }

    private static View waitFor(android.app.Activity screen, int id) throws Exception {
        View root = screen.getWindow().getDecorView();
        for (int i = 0; i < 50 && com.cn21.ecloud.StartApp.shown(root, id) == null; i++) {
            StandInSession.idle(100);
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
        }
        View view = com.cn21.ecloud.StartApp.shown(root, id);
        assertTrue("not shown: " + screen.getResources().getResourceEntryName(id), view != null);
        return view;
    }

    private static boolean withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (withText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static int cells(View view) {
        int n = 0;
        for (int id : new int[] {R.id.loc_show_img1, R.id.loc_show_img2, R.id.loc_show_img3, R.id.loc_show_img4}) {
            n += view.getId() == id && view.isShown() ? 1 : 0;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += cells(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }
}
