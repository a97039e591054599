/*
 * Answers a page's location request from the last fix the GPS provider has cached, without asking
 * the system for a new one. getLocation first requires fine or coarse location permission, then
 * reads LocationManager. It replies with latitude, longitude, speed and accuracy, or with a failed
 * msg. lacksPermission and isLocationEnabled are private checks on a permission and on the device
 * location setting.
 */
package com.cn21.ecloud.ui.jssdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cn21.okjsbridge.CompletionHandler;

import java.util.List;

import org.json.JSONObject;

public class JSLocationInterface {

    private Context context;

    public JSLocationInterface(Context context, List<String> hooks) {
        this.context = context;
        if (hooks != null) {
            hooks.add("getLocation");
        }
    }

    /**
     * True when LOCATION_HARDWARE is denied, which is a different permission from the fine and
     * coarse ones getLocation checks.
     */
    private boolean lacksPermission() {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.LOCATION_HARDWARE) ==
                PackageManager.PERMISSION_DENIED;
    }

    @JavascriptInterface
    public void getLocation(Object data, CompletionHandler<String> handler) {
        try {
            // The check fails with errorCode permissionDenied only when both fine and coarse
            // permissions are missing; either one alone lets the call continue.
            JSONObject results = new JSONObject();
            //检查权限
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                results.put("msg", "Location.getLocation:failed");
                results.put("errorCode", "permissionDenied");
                handler.complete(results.toString());
                return;
            }
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                results.put("msg", "Location.getLocation:failed");
                handler.complete(results.toString());
                return;
            }
            // getLastKnownLocation returns the cached GPS fix or null; when it is null, the reply
            // is an empty object with no msg.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // Speed is in meters per second and accuracy in meters, both widened from float to
                // double for the reply.
                double speed = location.getSpeed();
                double accuracy = location.getAccuracy();
                results.put("msg", "Location.getLocation:success");
                results.put("latitude", latitude);
                results.put("longitude", longitude);
                results.put("speed",speed);
                results.put("accuracy",accuracy);
            }
            handler.complete(results.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a SecurityException from the location call, ends in this
            // fixed failed reply.
            handler.complete("{\"msg\":\"Location.getLocation:failed\"}");
        }
    }

    /**
     * On KitKat and later the location mode decides, true unless it is off, and a missing setting
     * counts as disabled; older releases count any non-empty allowed-providers string as enabled.
     */
    private boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
}
