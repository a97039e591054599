package com.cn21.ecloud.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Adding a family member by phone: the number is held to 11 digits and checked before sending. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AddFamilyMemberActivityTest {

    @Test
    public void theAddButtonWaitsForElevenDigitsAndAWrongNumberOnlyShowsTheTip() {
        AddFamilyMemberActivity screen = Robolectric.buildActivity(AddFamilyMemberActivity.class).setup().get();
        assertFalse(screen.addButton.isEnabled());

        screen.phoneEdit.setText("1380013");
        assertFalse(screen.addButton.isEnabled());

        // A twelfth digit is cut off.
        screen.phoneEdit.setText("138001380001");
        assertEquals("13800138000", screen.phoneEdit.getText().toString());
        assertTrue(screen.addButton.isEnabled());
        assertTrue(screen.addButton.isSelected());

        // Eleven digits that are no mobile number: the tip shows and the screen stays open.
        screen.phoneEdit.setText("23800138000");
        assertTrue(screen.addButton.isEnabled());
        screen.addButton.performClick();
        assertEquals(View.VISIBLE, screen.errorTipView.getVisibility());
        assertFalse(screen.isFinishing());
    }
}
