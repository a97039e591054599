package com.ct.yjdg.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ct.yjdg.entity.Verified;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The verification result of a number is kept on the phone per number and IMSI.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceDaoTest {

    @Test
    public void aStoredVerificationComesBackOnlyForItsNumberAndImsi() {
        PreferenceDao dao = new PreferenceDao();
        Verified verified = new Verified();
        verified.setPrivinceId("020");
        verified.setMdn("13300000000");
        dao.putVerified(RuntimeEnvironment.getApplication(), "13300000000", "460030000000000", verified);

        Verified read = dao.getVerified(RuntimeEnvironment.getApplication(), "13300000000", "460030000000000");
        assertEquals("020", read.getPrivinceId());
        assertEquals("13300000000", read.getMdn());
        // Unknown pairs get the "not verified" province 000.
        assertEquals("000", dao.getVerified(RuntimeEnvironment.getApplication(), "13300000001", "460030000000000")
                .getPrivinceId());
    }
}
