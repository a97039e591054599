package com.cn21.ued.apm.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.data.TrafficData;
import com.cn21.ued.apm.pbmodel.data.AppTraffic;
import com.cn21.ued.apm.pbmodel.data.UserTraffic;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrafficInfoProviderTest {

    @Test
    public void trafficOfA4GPeriodIsReportedAs4G() {
        UedApplicaionData.deviceId = "sid-1";
        UedApplicaionData.trafficQueue.clear();
        AppTrafficInfo app = new AppTrafficInfo();
        app.setPackName("com.example.app");
        app.setAppName("Example");
        app.setTx4(300L);
        app.setRx4(900L);
        app.setTxWlan(11L);

        TrafficData.enqueueTraffic(RuntimeEnvironment.getApplication(), 3000L, 1000L, 2000L,
                TrafficInfoProvider.convertToRecords(Collections.singletonList(app), NetworkStateHelper.MOBILE_4G));

        UserTraffic.UserTrafficInfo period = UedApplicaionData.trafficQueue.poll();
        assertEquals("sid-1", period.getSid());
        AppTraffic.AppTrafficInfo reported = period.getAppTrafficList().get(0);
        assertEquals(300L, reported.getUp4G());
        assertEquals(900L, reported.getDown4G());
        assertEquals("Example", reported.getAppName());
        UedApplicaionData.deviceId = null;
    }
}
