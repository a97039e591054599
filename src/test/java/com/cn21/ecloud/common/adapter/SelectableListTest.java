package com.cn21.ecloud.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** Selecting items in a file list: select all skips pinned and disabled rows; leaving restores. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectableListTest {

    private static List<Integer> checked(SelectableList list) {
        List<Integer> positions = new ArrayList<Integer>(list.getCheckedPositions());
        Collections.sort(positions);
        return positions;
    }

    @Test
    public void selectAllSkipsPinnedAndDisabledRowsAndLeavingRestoresTheChecks() {
        // Five rows: row 0 is the pinned header, row 3 a row that cannot be picked.
        SelectableList list = new SelectableList(0, 4, null);
        list.setTopPositions(new HashSet<Integer>(Arrays.asList(0)));
        list.setDisabled(new HashSet<Integer>(Arrays.asList(3)));
        list.setItemChecked(1, true);
        // Outside select mode a disabled row may still be opened; the pinned one never is.
        assertTrue(list.isSelectable(3));
        assertFalse(list.isSelectable(0));

        list.setSelectedState(true);
        list.enterSelectMode();
        assertFalse(list.isSelectable(3));
        list.setAllSelected(true);
        assertEquals(Arrays.asList(1, 2, 4), checked(list));
        assertTrue(list.isAllSelected());

        list.setItemChecked(2, false);
        list.setItemChecked(9, true);
        assertEquals(Arrays.asList(1, 4), checked(list));
        assertFalse(list.isAllSelected());

        // Leaving select mode brings back what was checked when it began.
        list.exitSelectMode();
        list.setSelectedState(false);
        assertEquals(Arrays.asList(1), checked(list));
    }
}
