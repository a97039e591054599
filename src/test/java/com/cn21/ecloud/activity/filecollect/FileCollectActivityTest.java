package com.cn21.ecloud.activity.filecollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.filecollect.tab.FamilyFileFragment;
import com.cn21.ecloud.activity.filecollect.tab.PersonalFileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The collection screen shows the family tab first; on the personal tab the header's menu puts the
 * list into select mode, where the tab's select header and footer replace the tab bar, and back
 * leaves select mode before it closes the screen, also after the screen is recreated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FileCollectActivityTest {

    @Test
    public void menuSelectsOnThePersonalTabAndBackLeavesSelectModeFirst() throws Exception {
        FileCollectActivity screen = Robolectric.buildActivity(FileCollectActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("file_collect_content_fragment_0") instanceof FamilyFileFragment);

        screen.findViewById(R.id.personal_bar).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.findViewById(R.id.personal_bar).isSelected());
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("file_collect_content_fragment_1") instanceof PersonalFileFragment);

        // The header's buttons share one listener that drops a second tap within 600 ms.
        Thread.sleep(700);
        screen.findViewById(R.id.right_area_menu_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, screen.findViewById(R.id.file_collect_bar_area).getVisibility());
        FrameLayout footer = (FrameLayout) screen.findViewById(R.id.file_collect_footer_container);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertNotNull(footer.findViewById(R.id.unstar_llyt));

        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.file_collect_bar_area).getVisibility());
        assertEquals(View.GONE, footer.getVisibility());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void menuSelectsOnThePersonalTabAfterTheScreenIsRecreated() throws Exception {
        ActivityController<FileCollectActivity> controller = Robolectric.buildActivity(FileCollectActivity.class).setup();
        ShadowLooper.idleMainLooper();
        controller.get().findViewById(R.id.personal_bar).performClick();
        ShadowLooper.idleMainLooper();

        // Rotated: both tabs' fragments come back from the fragment manager.
        FileCollectActivity screen = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        Thread.sleep(700);
        screen.findViewById(R.id.personal_bar).performClick();
        ShadowLooper.idleMainLooper();
        Thread.sleep(700);
        screen.findViewById(R.id.right_area_menu_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, screen.findViewById(R.id.file_collect_bar_area).getVisibility());
        FrameLayout footer = (FrameLayout) screen.findViewById(R.id.file_collect_footer_container);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertNotNull(footer.findViewById(R.id.unstar_llyt));
    }
}
