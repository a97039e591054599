/*
 * Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack), which no registry serves: the
 * Android service that runs the UPnP stack. This stand-in runs none: its control point and
 * registry know no device, so a DLNA screen finds no renderer.
 */
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AndroidUpnpServiceImpl extends Service {

    protected UpnpService upnpService;
    protected Binder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        upnpService = new NoNetworkUpnpService();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (upnpService != null) {
            upnpService.shutdown();
        }
        super.onDestroy();
    }

    public class Binder extends android.os.Binder implements AndroidUpnpService {
        @Override
        public UpnpService get() {
            return upnpService;
        }

        @Override
        public Registry getRegistry() {
            return upnpService.getRegistry();
        }

        @Override
        public ControlPoint getControlPoint() {
            return upnpService.getControlPoint();
        }
    }

    /** A UPnP service that is on no network. */
    private static final class NoNetworkUpnpService implements UpnpService {
        private final ControlPoint controlPoint = new ControlPoint() {
            @Override
            public void search() {
                // No network: a search finds nothing.
            }

            @Override
            public void execute(org.fourthline.cling.controlpoint.ActionCallback callback) {
                // No network: the callback hears that nothing could be sent.
                callback.run();
            }

            @Override
            public void execute(org.fourthline.cling.controlpoint.SubscriptionCallback callback) {
                callback.run();
            }
        };
        private final Registry registry = new Registry() {
            private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();

            @Override
            public void addListener(RegistryListener listener) {
                if (listener != null && !listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }

            @Override
            public void removeListener(RegistryListener listener) {
                listeners.remove(listener);
            }

            @Override
            public void removeAllRemoteDevices() {
                // No remote device is ever found, so there is none to forget.
            }

            @Override
            public java.util.Collection<org.fourthline.cling.model.meta.Device> getDevices() {
                // No network: no device is ever known.
                return java.util.Collections.emptyList();
            }
        };

        @Override
        public ControlPoint getControlPoint() {
            return controlPoint;
        }

        @Override
        public Registry getRegistry() {
            return registry;
        }

        @Override
        public void shutdown() {
        }
    }
}
