package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.netapi.agent.CloudApiImpl;
import com.cn21.ecloud.service.SessionHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * Albums through their screens: the new-album screen refuses an empty name and makes a named
 * album; the album picker (a picture's 添加至相册) lists the albums, and the chosen one takes the
 * picture, and the album's page lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumScreensTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void anAlbumIsMadeByNameAndTakesAPicture() throws Exception {
        StandInSession.signIn();
        Store store = Store.get();
        CreateAlbumActivity create = Robolectric.buildActivity(CreateAlbumActivity.class).setup().get();
        create.findViewById(R.id.head_right_tv).performClick();
        StandInSession.idle(500);
        assertEquals("相册名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(store.albums.isEmpty());
        ((EditText) create.findViewById(R.id.folder_name)).setText("Holiday");
        StandInSession.idle(600);
        create.findViewById(R.id.head_right_tv).performClick();
        StandInSession.idle(3000);
        assertTrue(create.isFinishing());
        assertEquals(1, store.albums.size());
        assertEquals("Holiday", store.albums.get(0).get("name"));

        long picture = 0;
        synchronized (store) {
            for (Store.Node node : store.nodes.values()) {
                if (node.name.endsWith(".jpg")) {
                    picture = node.id;
                }
            }
        }
        ArrayList<String> ids = new ArrayList<String>();
        ids.add(String.valueOf(picture));
        Intent intent = new Intent().putExtra("pickType", 0).putStringArrayListExtra("fileIdList", ids);
        AlbumPickerActivity picker = Robolectric.buildActivity(AlbumPickerActivity.class, intent).setup().visible().get();
        StandInSession.idle(3000);
        View root = picker.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        View album = cellNamed(root, "Holiday");
        assertTrue("Holiday is not listed", album != null);
        album.performClick();
        StandInSession.idle(500);
        // The picker's own button (the album list's empty tips hold a hidden one of the same id).
        shown(root, R.id.btn_op).performClick();
        StandInSession.idle(3000);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        @SuppressWarnings("unchecked")
        List<Long> files = (List<Long>) ((Map<String, Object>) store.albums.get(0)).get("files");
        assertEquals(1, files.size());
        assertEquals(Long.valueOf(picture), files.get(0));

        // The album, opened from the album list as it reads now, lists its picture.
        Album holiday = new CloudApiImpl(SessionHolder.getInstance().getSession()).listAlbums(1, 100).albums.get(0);
        AppConfig2.currentAlbum = holiday;
        AlbumPicsActivity pics = Robolectric.buildActivity(AlbumPicsActivity.class,
                new Intent().putExtra("albumId", holiday.albumId)).setup().visible().get();
        StandInSession.idle(3000);
        View page = pics.getWindow().getDecorView();
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 1280);
        View cell = shown(page, R.id.loc_show_img1);
        assertTrue("the album lists no picture", cell != null && cell.getHeight() > 0);
        assertTrue("the album lists more than its picture", shown(page, R.id.loc_show_img2) == null);
        AppConfig2.currentAlbum = null;
    }

    private static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown album cell whose name reads name. */
    private static View cellNamed(View view, String name) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == R.id.album_cover_left || view.getId() == R.id.album_cover_right) {
            TextView text = (TextView) view.findViewById(R.id.album_name);
            return name.equals(text.getText().toString()) ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = cellNamed(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
