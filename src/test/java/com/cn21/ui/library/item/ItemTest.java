package com.cn21.ui.library.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The list rows build from their layouts and show the red dot only with content. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemTest {

    @Test
    public void singleLineRowShowsRedDotOnlyWithContent() {
        CN21SingleLineItemByType item = new CN21SingleLineItemByType(RuntimeEnvironment.application);
        assertEquals(View.VISIBLE, item.getLeftTv().getVisibility());
        assertNotNull(item.getRightToggleButton());
        item.setLeftRedDotContent("3");
        assertEquals(View.VISIBLE, item.leftRedDot.getVisibility());
        item.setLeftRedDotContent("");
        assertEquals(View.GONE, item.leftRedDot.getVisibility());

        CN21DoubleLineItem two = new CN21DoubleLineItem(RuntimeEnvironment.application);
        assertNotNull(two.titleView);
        assertNotNull(two.rightButton);
    }
}
