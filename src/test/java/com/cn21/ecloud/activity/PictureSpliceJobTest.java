package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.login.UploadShareAgentActivity;
import com.cn21.ecloud.service.AnalyticsTracker;
import com.cn21.ecloud.ui.menu.FileMenuItem;
import com.cn21.ecloud.ui.menu.FileMenuType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.Store;

/**
 * A recommendation card's pictures, all selected, are spliced (更多 → 拼图) and the long picture
 * is saved (保存, 保存图片) into the root of the account's cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureSpliceJobTest {

    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @After
    public void tearDown() {
        StandInSession.close(screens);
        AnalyticsTracker.stopSession(AnalyticsTracker.TRANSFER);
        standin.StandIn.stop();
    }

    @Test
    public void theCardsPicturesSpliceIntoANewPictureInTheCloud() throws Exception {
        // A user who allowed the app its storage, on Wi-Fi.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        StandInSession.signInWithPictures();
        SmartRecommendActivity recommend = open(new Intent(), SmartRecommendActivity.class);
        for (int i = 0; i < 40 && StandInSession.count(recommend.getWindow().getDecorView(), R.id.album_content_layout) == 0; i++) {
            idle(recommend);
        }
        recommend.findViewById(R.id.album_content_layout).performClick();
        IrAlbumInsidePageActivity card = open(shadowOf(recommend).getNextStartedActivity(), IrAlbumInsidePageActivity.class);
        // The cells show once the card's pictures and their thumbnails have loaded.
        for (int i = 0; i < 30; i++) {
            idle(card);
        }
        card.findViewById(R.id.loc_show_img1).performLongClick();
        card.findViewById(R.id.head_select_all_tv).performClick();
        withText(card.findViewById(R.id.footer_llyt_container), "更多").performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        AdapterView<?> menu = (AdapterView<?>) sheet.findViewById(R.id.gridview);
        int row = 0;
        while (((FileMenuItem) menu.getItemAtPosition(row)).menuType != FileMenuType.MENU_PIC_SPLICE) {
            row++;
        }
        menu.performItemClick(null, row, row);

        Intent opened = shadowOf(card).getNextStartedActivity();
        assertNotNull("拼图 opened no screen", opened);
        SplicePictureActivity splicer = open(opened, SplicePictureActivity.class);
        assertEquals(3, ((AdapterView<?>) splicer.findViewById(R.id.list_pictures)).getCount());
        View save = splicer.findViewById(R.id.head_right_tv_layout);
        for (int i = 0; i < 60 && !save.isEnabled(); i++) {
            idle(splicer);
        }
        save.performClick();
        Intent upload = shadowOf(splicer).getNextStartedActivity();
        assertNotNull("保存 opened no upload screen", upload);
        UploadShareAgentActivity agent = open(upload, UploadShareAgentActivity.class);
        // A second passes before the user taps 保存图片 (a tap right after another is dropped).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        agent.findViewById(R.id.to_upload).performClick();
        Store.Node saved = null;
        for (int i = 0; i < 250 && saved == null; i++) {
            StandInSession.idle(40);
            synchronized (Store.get()) {
                for (Store.Node node : Store.get().nodes.values()) {
                    if (node.parentId == Store.ROOT && node.name.startsWith("拼图") && node.data.length > 0) {
                        saved = node;
                    }
                }
            }
        }
        assertNotNull("no spliced picture in the root", saved);
        assertTrue(saved.name, saved.name.endsWith(".jpg"));
    }

    private <T extends android.app.Activity> T open(Intent intent, Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        screens.add(controller);
        controller.setup().visible();
        return controller.get();
    }

    private static void idle(android.app.Activity screen) throws InterruptedException {
        StandInSession.idle(100);
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2560);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return clickable(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view itself, or the row or cell of a list or bar that holds it. */
    private static View clickable(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView || v.hasOnClickListeners()) {
                return v;
            }
        }
        return view;
    }
}
