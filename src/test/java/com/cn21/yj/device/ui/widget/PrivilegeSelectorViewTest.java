package com.cn21.yj.device.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Sharing a camera: the owner picks which of the camera's privileges a member gets, and the
 * selection goes to the server as a sorted list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivilegeSelectorViewTest {

    @Test
    public void selectedPrivilegesAreSentAsASortedList() {
        PrivilegeSelectorView view = new PrivilegeSelectorView(RuntimeEnvironment.getApplication());
        int before = view.getChildCount();
        view.buildPrivilegeItems("1,2,3,5", "5,2");
        // Privilege 1 gets no switch row (it is always on); 3 starts off.
        assertEquals(before + 3, view.getChildCount());
        assertEquals("2,5", view.getPrivilegeStr());

        view.updateSwitch(3, true);
        view.updateSwitch(5, false);
        assertEquals("2,3", view.getPrivilegeStr());
    }

    @Test
    public void loadingTheListAgainLeavesOneSwitchPerPrivilege() {
        PrivilegeSelectorView view = new PrivilegeSelectorView(RuntimeEnvironment.getApplication());
        int before = view.getChildCount();
        view.buildPrivilegeItems("1,2,3", "2");
        view.buildPrivilegeItems("1,2,3", "2");
        assertEquals(before + 2, view.getChildCount());
    }

    @Test
    public void noSelectionMeansEveryPrivilegeAndBadEntriesAreSkipped() {
        PrivilegeSelectorView view = new PrivilegeSelectorView(RuntimeEnvironment.getApplication());
        view.buildPrivilegeItems(" 4, x,1", null);
        assertEquals("1,4", view.getPrivilegeStr());
    }
}
