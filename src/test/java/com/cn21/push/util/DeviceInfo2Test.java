package com.cn21.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfo2Test {

    @Test
    public void registrationSecretsAreStoredEncryptedAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfo2.saveAppId(app, 12L);
        DeviceInfo2.saveAppSecret(app, "s3cret-值");
        DeviceInfo2.saveDeviceId2(app, "", "device-77");

        assertEquals(12L, DeviceInfo2.getAppId(app));
        assertEquals("s3cret-值", DeviceInfo2.getAppSecret(app));
        assertEquals("device-77", DeviceInfo2.getDeviceId2(app));
        String stored = new PrefsHelper(app).getString("21cn_appSecret", null);
        assertNotEquals("s3cret-值", stored);
        assertFalse(stored.contains("s3cret"));
    }

    @Test
    public void cipherTextOpensOnlyWithItsKey() {
        String sealed = Crypto.encrypt("appId=12&pubId=100", "key-one");
        assertEquals("appId=12&pubId=100", Crypto.decrypt(sealed, "key-one"));
        assertNull(Crypto.decrypt(sealed, "key-two"));
        assertNull(Crypto.decrypt("not base64 !", "key-one"));
    }
}
