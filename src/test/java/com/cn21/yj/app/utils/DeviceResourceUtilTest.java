package com.cn21.yj.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cn21.yj.R;

import org.junit.Test;

/**
 * The device list shows each camera by the picture its device code names: vendor prefix, product
 * type (3..5) and model (5..7).
 */
public class DeviceResourceUtilTest {

    @Test
    public void picksThePictureByVendorTypeAndModel() {
        assertEquals(R.drawable.yj_camera_device_dahua1080_ptz, DeviceResourceUtil.getDeviceImg("3DH12220000A1"));
        assertEquals(R.drawable.yj_camera_device_tplink_mini_720, DeviceResourceUtil.getDeviceImg("3TP11310000B2"));
        assertEquals(R.drawable.yj_camera_device_haikang_mini, DeviceResourceUtil.getDeviceImg("3hk11000000C3"));
        // Any doorbell of a vendor without a picture of its own gets the doorbell picture.
        assertEquals(R.drawable.yj_camera_device_doorbell, DeviceResourceUtil.getDeviceImg("3EL15020000D4"));
    }

    @Test
    public void unknownOrBrokenCodesGetTheDefaultPicture() {
        assertEquals(R.drawable.yj_camera_device_default, DeviceResourceUtil.getDeviceImg("9XX11000000"));
        assertEquals(R.drawable.yj_camera_device_default, DeviceResourceUtil.getDeviceImg("3DH"));
        assertEquals(R.drawable.yj_camera_device_default, DeviceResourceUtil.getDeviceImg("3DHxx"));
        assertEquals(0, DeviceCodeUtils.getDeviceType(null));
    }

    @Test
    public void scannedCodesCarryNumberCteiAndPassword() {
        String code = "ctjty:3HK11000000E5,861234567890123,pw";
        assertTrue(DeviceCodeUtils.isSupportedCode(code));
        assertEquals("3HK11000000E5", DeviceCodeUtils.getDeviceNo(code));
        assertEquals("861234567890123", DeviceCodeUtils.getCtei(code));
        assertEquals("pw", DeviceCodeUtils.getPassword(code));
        assertEquals("", DeviceCodeUtils.getPassword("ctjty:3HK11000000E5"));
        assertFalse(DeviceCodeUtils.isSupportedCode("3HK11000000E5"));
    }
}
