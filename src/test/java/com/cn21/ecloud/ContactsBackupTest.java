package com.cn21.ecloud;

import static com.cn21.ecloud.BackupTestSetup.confirm;
import static com.cn21.ecloud.BackupTestSetup.text;
import static com.cn21.ecloud.BackupTestSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.ui.BackupOrRestoreContactsActivity;
import com.cn21.ecloud.cloudbackup.ui.BackupOrRestoreOtherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts backup and restore from the backup page, against the server stand-in: the backup login
 * (app token, address-book token), the phone's contacts sent as vCards with the cloud's count on
 * the page, and restored onto the emptied phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartDevice.Binding.class)
public class ContactsBackupTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        standin.StandIn.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        StartDevice.setUp(app);
        BackupTestSetup.signIn(app);
    }

    @After
    public void tearDown() throws Exception {
        BackupTestSetup.endBackupMission();
        standin.StandIn.stop();
    }

    @Test
    public void backsUpThePhonesContactsAndRestoresThemOntoTheEmptiedPhone() throws Exception {
        StartDevice.play("contact", "Alice", "13800000001", null);
        StartDevice.play("contact", "Bob", "13800000002", null);
        String user = PreferenceManager.getDefaultSharedPreferences(app).getString("UserName", "");

        // The backup login, as the main page makes it.
        BackupTestSetup.backupLogin(user);
        assertNotNull(ApiEnvironment.getCloudContactSession());
        BackupOrRestoreOtherActivity backupPage = Robolectric.buildActivity(BackupOrRestoreOtherActivity.class).setup().get();

        backupPage.findViewById(R.id.cloudbackup_layout_contact).performClick();
        Intent next = shadowOf(backupPage).getNextStartedActivity();
        ActivityController<BackupOrRestoreContactsActivity> contacts = Robolectric.buildActivity(BackupOrRestoreContactsActivity.class, next).setup();
        Activity page = contacts.get();
        waitFor(() -> page.findViewById(R.id.cloudbackup_backup).isEnabled());
        assertEquals("0", text(page, R.id.cloudbackup_cloud));

        page.findViewById(R.id.cloudbackup_backup).performClick();
        confirm();
        waitFor(() -> "2".equals(text(page, R.id.cloudbackup_cloud)) && page.findViewById(R.id.cloudbackup_restore).isEnabled());

        // The phone is emptied; restore writes the cloud's cards back as raw contacts with their data.
        StartDevice.play("delete", "contacts", "", null);
        page.findViewById(R.id.cloudbackup_restore).performClick();
        confirm();
        waitFor(() -> phones("Alice", "Bob").size() == 2 && page.findViewById(R.id.cloudbackup_restore).isEnabled());
        assertEquals("[13800000001, 13800000002]", phones("Alice", "Bob").toString());
        assertEquals("2", text(page, R.id.cloudbackup_local));
    }

    /** The numbers that the phone holds for the raw contacts of these names. */
    private List<String> phones(String... names) {
        List<String> numbers = new ArrayList<>();
        for (String name : names) {
            try (Cursor raw = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                    ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.Data.DATA1 + "=?",
                    new String[] {ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name}, null)) {
                while (raw.moveToNext()) {
                    String id = raw.getString(raw.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
                    try (Cursor phone = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
                            ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.Data.RAW_CONTACT_ID + "=?",
                            new String[] {ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, id}, null)) {
                        while (phone.moveToNext()) {
                            numbers.add(phone.getString(phone.getColumnIndex(ContactsContract.Data.DATA1)));
                        }
                    }
                }
            }
        }
        return numbers;
    }
}
