package com.cn21.ecloud.common.contactselect.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cn21.ecloud.activity.contact.ContactSnippet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Picking contacts to share with: the letter index jumps to each letter's header row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactSectionIndexerTest {

    private static ContactSnippet contact(long id, String name) {
        ContactSnippet contact = new ContactSnippet();
        contact.setId(id);
        contact.setName(name);
        contact.setPhone("1380000000" + id);
        return contact;
    }

    @Test
    public void theLetterIndexJumpsToEachHeaderAndASelectionOutlivesAReload() {
        ContactSnippet alice = contact(1, "Alice");
        ContactSnippet amy = contact(2, "amy");
        ContactSnippet bob = contact(3, "Bob");
        ContactSnippet carl = contact(4, "Carl");
        ContactListWorker worker = new ContactListWorker(RuntimeEnvironment.getApplication(),
                Arrays.asList(alice, amy, bob, carl), null);
        // As the share-to-contact screen builds it: one header view stands above the list.
        ContactSectionIndexer index = new ContactSectionIndexer(worker, 1);

        // Rows: A, Alice, amy, B, Bob, C, Carl.
        assertEquals(7, index.getCount());
        assertEquals(Character.valueOf('B'), index.getItem(3));
        assertEquals(1, index.getPositionForSection('A'));
        assertEquals(4, index.getPositionForSection('B'));
        assertEquals(6, index.getPositionForSection('C'));
        assertEquals(-1, index.getPositionForSection('Z'));

        worker.selectById(3);
        assertEquals(1, worker.getSelectedItems().size());
        assertSame(bob, worker.getSelectedItems().get(0).contact);

        // Loading the contacts again keeps Bob checked and adds Dora unchecked.
        List<ContactSnippet> reloaded = new ArrayList<ContactSnippet>(Arrays.asList(bob, contact(5, "Dora")));
        worker.updateContacts(reloaded);
        assertTrue(worker.getAllItems().get(0).isSelected);
        assertEquals(false, worker.getAllItems().get(1).isSelected);
        assertEquals(4, index.getCount());
        assertEquals(3, index.getPositionForSection('D'));
    }
}
