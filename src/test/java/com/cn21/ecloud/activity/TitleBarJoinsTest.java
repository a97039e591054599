package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.StartApp;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.home.activity.FamilyInfoActivity;
import com.cn21.ecloud.home.activity.FamilyInfoEditActivity;
import com.cn21.ecloud.home.activity.FamilySwitchActivity;
import com.cn21.ecloud.netapi.agent.CloudApiImpl;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Title-bar buttons reach the listener that handles their id: the family name's save, the family
 * page's 切换家庭 and the album's menu with 设置.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleBarJoinsTest {

    @After
    public void tearDown() {
        AppConfig2.currentAlbum = null;
        standin.StandIn.stop();
    }

    @Test
    public void theTitleBarButtonsReachTheirListeners() throws Exception {
        StandInSession.signIn();
        Family family = FamilyServiceFactory.get().createFamilyService(FamilyService2.getInstance().getSession())
                .getFamilyList().familyList.get(0);
        FamilyService2.getInstance().setCurrentFamily(family);

        // The save of an unchanged name closes the screen without a request.
        Intent edit = new Intent().putExtra("familyId", family.id).putExtra("editType", 2).putExtra("editHint", "Our home");
        FamilyInfoEditActivity editor = Robolectric.buildActivity(FamilyInfoEditActivity.class, edit).setup().get();
        editor.findViewById(R.id.head_right_tv_layout).performClick();
        assertTrue("the save reached no listener", editor.isFinishing());

        FamilyInfoActivity page = Robolectric.buildActivity(FamilyInfoActivity.class).setup().get();
        StandInSession.idle(1000);
        opened(page);
        page.findViewById(R.id.head_right_tv_layout).performClick();
        assertTrue(opened(page).contains(FamilySwitchActivity.class.getName()));

        Album album = new CloudApiImpl(SessionHolder.getInstance().getSession()).createAlbum("Holiday", null);
        AppConfig2.currentAlbum = album;
        AlbumPicsActivity pics = Robolectric.buildActivity(AlbumPicsActivity.class,
                new Intent().putExtra("albumId", album.albumId)).setup().visible().get();
        StandInSession.idle(1000);
        opened(pics);
        pics.findViewById(R.id.head_right_flyt).performClick();
        StandInSession.idle(700);
        View item = StartApp.withText(shadowOf(pics.getApplication()).getLatestPopupWindow().getContentView(), "设置");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        assertEquals(AlbumSettingActivity.class.getName(), opened(pics).get(0));
    }

    /** The screens that the activity started since the last call. */
    private static List<String> opened(Activity activity) {
        List<String> names = new ArrayList<String>();
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null;
                intent = shadowOf(activity).getNextStartedActivity()) {
            names.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        }
        return names;
    }
}
