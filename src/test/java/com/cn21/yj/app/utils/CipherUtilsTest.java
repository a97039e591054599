package com.cn21.yj.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cn21.yj.app.utils.crypto.CipherUtils;

import org.junit.Test;

/**
 * A camera's password comes from the server encrypted (DeviceSettingActivity2.ensureRealPassword):
 * AES with a key and a vector made from MD5 digests.
 */
public class CipherUtilsTest {

    @Test
    public void theDevicePasswordIsDecryptedWithTheKeyItWasEncryptedWith() {
        String key = NetworkUtils.digest("part-a");
        String iv = NetworkUtils.digest("part-b");
        String encrypted = CipherUtils.encrypt("admin123", key, iv);

        assertEquals("admin123", CipherUtils.decrypt(encrypted, key, iv));
        assertNull(CipherUtils.decrypt(encrypted, NetworkUtils.digest("other"), iv));
        assertNull(CipherUtils.decrypt("not hex", key, iv));
        assertEquals("5f4dcc3b5aa765d61d8327deb882cf99", NetworkUtils.digest("password"));
    }
}
