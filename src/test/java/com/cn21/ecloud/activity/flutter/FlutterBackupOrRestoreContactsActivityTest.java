package com.cn21.ecloud.activity.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.cn21.ecloud.manager.ContactsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * A contacts backup asked for by the page waits for the contacts permissions (request 67); once
 * the screen hears they were granted, the backup mission of the backup service starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FlutterBackupOrRestoreContactsActivityTest {

    @Test
    public void aBackupWaitsForThePermissionAndStartsWhenItIsGranted() {
        FlutterBackupOrRestoreContactsActivity screen =
                Robolectric.buildActivity(FlutterBackupOrRestoreContactsActivity.class).setup().get();

        ContactsManager manager = ContactsManager.startMission(screen, ContactsManager.MISSION_TYPE_BACKUP);
        assertSame(manager, ContactsManager.getInstance());
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(67, request.requestCode);
        assertNull(manager.getMissionId());

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        screen.onRequestPermissionsResult(67, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertNotNull(manager.getMissionId());
        assertNotNull(manager.getMissionStatus());
    }
}
