package com.cn21.ecloud.activity.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.ActivitiesOrDlnaActivity;
import com.cn21.ecloud.activity.DlnaDevicesFragment;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.VideoBean;
import com.cn21.ecloud.throwscreen.service.ThrowScreenService;

import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.registry.RegistryListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * The video player's throw-screen menu: it binds the UPnP service, searches, and on this machine
 * (no renderer on the network) shows after the search time that no screen was found. The
 * throw-screen page's device list shows the renderers that the registry reports, as they come and go.
 */
@RunWith(RobolectricTestRunner.class)
public class ThrowScreenSearchTest {

    @Test
    public void theSearchShowsThatNoScreenWasFound() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ThrowScreenService service = Robolectric.setupService(ThrowScreenService.class);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(activity, ThrowScreenService.class),
                new ComponentName(activity, ThrowScreenService.class), service.onBind(null));
        ExtraController controller = new ExtraController(activity, new VideoBean(), false);

        controller.bindUpnpService();
        controller.showMenu(0);
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);

        assertEquals("没有找到支持DLNA的电视", controller.checkedHint.getText().toString());
        controller.unbindUpnpService();
    }

    @Test
    public void theDeviceListDropsADeviceThatLeavesAndIsEmptiedByANewSearch() {
        ActivitiesOrDlnaActivity screen = Robolectric.buildActivity(ActivitiesOrDlnaActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment fragment = screen.getSupportFragmentManager().getFragments().get(0);
        RegistryListener registry = ReflectionHelpers.getField(fragment, "deviceListener");
        ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
        registry.remoteDeviceAdded(null, renderer("tv1", "Room TV"));
        registry.remoteDeviceAdded(null, renderer("tv2", "Hall TV"));
        int shown = list.getCount();
        registry.remoteDeviceRemoved(null, renderer("tv1", "Room TV"));
        assertEquals(shown - 1, list.getCount());
        assertEquals("Hall TV", list.getItemAtPosition(list.getHeaderViewsCount()).toString());
        ((DlnaDevicesFragment) fragment).startSearch();
        assertEquals(shown - 2, list.getCount());
    }

    private static RemoteDevice renderer(String udn, String name) {
        return new RemoteDevice(new DeviceIdentity(new UDN(udn)), new DeviceType("schemas-upnp-org", "MediaRenderer", 1),
                new DeviceDetails(name), name);
    }
}
