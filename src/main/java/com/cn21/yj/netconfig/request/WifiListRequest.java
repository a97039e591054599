package com.cn21.yj.netconfig.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.netconfig.model.GetWifiListRes;
import com.cn21.yjwificonfig.Callback;
import com.cn21.yjwificonfig.YjWifiConfig;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks a camera in hotspot mode (the phone joined its hotspot) which Wi-Fi networks it sees. The
 * exchange runs on its own thread; the callback hears on the main thread.
 */
public class WifiListRequest {
    static final String ERROR = "获取Wi-Fi列表失败";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WifiListRequest(Context context) {
        this.context = context;
    }

    public void request(final ResultCallback<List<GetWifiListRes.Wifi>> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new YjWifiConfig().getDeviceScanWifiList(new Callback<String>() {
                    @Override
                    public void onSuccess(String body) {
                        List<GetWifiListRes.Wifi> list;
                        try {
                            GetWifiListRes res = new Gson().fromJson(body, GetWifiListRes.class);
                            list = res == null || res.WifiList == null
                                    ? new ArrayList<GetWifiListRes.Wifi>() : res.WifiList;
                        } catch (RuntimeException e) {
                            deliverError(callback, ERROR);
                            return;
                        }
                        final List<GetWifiListRes.Wifi> result = list;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String statusCode) {
                        deliverError(callback, statusCode != null ? statusCode : ERROR);
                    }
                });
            }
        }, "wifi-list").start();
    }

    private void deliverError(final ResultCallback<List<GetWifiListRes.Wifi>> callback, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(message);
            }
        });
    }
}
