package com.cn21.ecloud.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.UserActionBeanV2;
import com.cn21.ecloud.database.dao.UserActionStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Signed in, the main page's files tab lists the root from the server (its video's row too, whose
 * icon Glide loads while the row keeps its position as the icon's tag) and the Me tab shows the
 * user's nickname; the files tab, hidden behind the Me tab, records no stay while the page goes
 * away and comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainPageTabsTest {

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void filesTabListsTheRootAndMeTabShowsTheUser() throws Exception {
        StandInSession.signIn();
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().visible().get();
        StandInSession.idle(3000);
        View root = page.getWindow().getDecorView();
        List<String> files = shown(root, new ArrayList<String>());
        assertTrue(files.toString(), files.contains("Documents") && files.contains("clip.mp4"));

        page.findViewById(R.id.tab4).performClick();
        StandInSession.idle(2000);
        List<String> me = shown(root, new ArrayList<String>());
        assertTrue(me.toString(), me.contains(standin.Store.get().setting("nickName")));
    }

    @Test
    public void theFilesTabHiddenBehindTheMeTabCountsNoTimeWhileThePageIsAway() throws Exception {
        StandInSession.signIn();
        ActivityController<MainPageActivity> controller = Robolectric.buildActivity(MainPageActivity.class).setup().visible();
        StandInSession.idle(3000);
        controller.get().findViewById(R.id.tab4).performClick();
        StandInSession.idle(2000);
        UserActionStore actions = UserActionStore.create(ApplicationEx.app);
        actions.clearAll();

        // The page goes away and comes back with the Me tab on top, for over a second.
        controller.pause().stop().restart().start().resume();
        Thread.sleep(1200);
        controller.pause().stop();
        StandInSession.idle(1000);
        for (UserActionBeanV2 action : actions.queryAll()) {
            assertFalse(action.actionInfo, action.actionInfo.contains("fileManage"));
        }
    }

    /** The texts of the shown text views, after a layout pass (a list makes its rows there). */
    private static List<String> shown(View view, List<String> texts) {
        if (view.getParent() == null || !(view.getParent() instanceof View)) {
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 720, 1280);
        }
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }
}
