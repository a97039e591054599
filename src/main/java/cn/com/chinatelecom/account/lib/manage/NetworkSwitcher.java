/*
 * Singleton that moves traffic onto the cellular network and reports the outcome through a
 * SwitchCallback. On Lollipop and later, it reuses a previously bound network through
 * NetworkBindTask, or else requests a cellular network with internet capability, whose arrival
 * AvailableNetworkCallback handles. Below Lollipop, NetworkSwitchTask enables the high-priority
 * mobile feature and requests a route to the target host. Every switchNetwork call also schedules
 * a 2.5 s TimeoutTask. The helper classes read and write the shared package-private fields
 * callback, connected, startTime, elapsedTime and connectivityManager, and each reporter clears
 * callback after use so later paths stay silent.
 */
package cn.com.chinatelecom.account.lib.manage;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;

import cn.com.chinatelecom.account.lib.utils.StateCodeDescription;

public class NetworkSwitcher  extends  BackgroundTaskRunner{
    private static NetworkSwitcher instance ;
    /**
     * Set for each switch by switchNetwork, and cleared by whichever success, failure, cancel or
     * timeout path reports first.
     */
    NetworkSwitcher2.SwitchCallback  callback;
    /**
     * Read by TimeoutTask: if it is still false when the 2.5 s timer fires, the switch is treated
     * as timed out.
     */
    boolean  connected = false;
    private Handler mainHandler2 = new Handler(Looper.getMainLooper());
    /**
     * Held from requestCellularNetwork until AvailableNetworkCallback, releaseNetworkCallback or
     * cancelSwitch unregisters the request.
     */
    ConnectivityManager connectivityManager = null;
    private ConnectivityManager.NetworkCallback networkCallback = null;

    private NetworkSwitcher(){}

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static NetworkSwitcher getInstance() {
        if(instance == null){
            instance = new NetworkSwitcher();
        }
        return  instance;
    }

    long  elapsedTime = 0;
    long  startTime = 0 ;
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void requestCellularNetwork(Context context) throws  Throwable {
        this.elapsedTime = 0;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        startTime = System.currentTimeMillis();
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Asks for a network that is both cellular and internet-capable, so a connected Wi-Fi
        // network cannot satisfy the request.
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        NetworkRequest request  = builder.build();
        networkCallback = new AvailableNetworkCallback(this);
        connectivityManager.requestNetwork(request, networkCallback);
    }

    /**
     * 5.0以下只能通过开启蜂窝调用使用蜂窝网络请求，
     */
    final void switchToMobileRoute(Context context, String targetUrl)  throws Throwable {
        this.elapsedTime = 0;
        startTime = System.currentTimeMillis();
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // NetworkSwitchTask turns any exception thrown here, including from a null NetworkInfo,
        // into a -720001 failure.
        NetworkInfo mNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
        if(mNetworkInfo.getState().compareTo(NetworkInfo.State.CONNECTED) != 0){
            connectivityManager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
            //蜂窝网络连接等待
            int c =0 ;
            try {
                // Polls up to five times, 500 ms apart. For example, if HIPRI connects on the
                // third check, the loop exits after two sleeps, about 1 s. The route request below
                // runs even if it never connects.
                while(c<5) {
                    //实时获取网络状态
                    mNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
                    if (mNetworkInfo.getState().compareTo(NetworkInfo.State.CONNECTED) == 0) {
                        break;
                    }
                    c++;
                    Thread.sleep(500);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        String requestHost = NetworkSwitcher2.extractHost(targetUrl);

        // requestRouteToHost takes an IPv4 address as an int, which NetworkSwitcher2.hostToInt
        // derives from the host.
        int hostname = NetworkSwitcher2.hostToInt(requestHost);
        boolean isSuccess = connectivityManager.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_HIPRI, hostname);

        // Reports success without a Network object, or -720002 on route failure, with the elapsed
        // time; the callback is cleared either way.
        if(callback !=null ){
            if(isSuccess){
                this.connected = true;
                this.elapsedTime = System.currentTimeMillis() -this.startTime;
                callback.onSwitchSucceeded(null,elapsedTime);
            }else {
                this.connected = false;
                this.elapsedTime = System.currentTimeMillis() -this.startTime;
                callback.onSwitchFailed(-720002, "underL切换失败", elapsedTime);
            }
            this.callback = null;
        }
    }

    /**
     * Fires 2500 ms after switchNetwork on the main thread whatever the outcome; TimeoutTask
     * decides from connected whether anything is still pending.
     */
    private void  scheduleTimeout(){
        if(mainHandler2 == null){
            mainHandler2 = new Handler(Looper.getMainLooper());
        }

        if(mainHandler2 != null) {
            mainHandler2.postDelayed(new TimeoutTask(this),2500);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    final void releaseNetworkCallback(){

        try{
            if(connectivityManager != null && networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                connectivityManager = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * callback and startTime are set first, so helpers measure from this call. On Lollipop and
     * later, a new network request starts on the calling thread, while the reuse and pre-Lollipop
     * paths run on the pool. The timeout is scheduled last, in every branch.
     */
    public void switchNetwork(Context context, String targetUrl, NetworkSwitcher2.SwitchCallback adapter) {
        this.callback = adapter;
        startTime = System.currentTimeMillis();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            try {
                // A stored network is reused without a new request, so the result comes quickly
                // through the pool.
                if(hasBoundNetwork()){
                    Network bound = getBoundNetwork();
                    execute(new NetworkBindTask(this, bound));
                }else {
                    requestCellularNetwork(context);
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
                // Exceptions thrown while starting the request, such as a SecurityException from
                // requestNetwork, surface immediately as -720001.
                if(callback!=null){
                    String reason = e1 != null ? e1.toString() : "切换有异常";
                    callback.onSwitchFailed(-720001, reason, -1);
                    this.callback =null;
                }
            }
        }else  {
            execute(new NetworkSwitchTask(this, context, targetUrl));
        }
        // Scheduled even after an immediate failure; by then callback is null, so the timeout
        // reports nothing.
        scheduleTimeout();
    }
    public synchronized void setBoundNetwork(Network network) {
        // Null is ignored, so only clearBoundNetwork can reset the stored network.
        if(network!=null) boundNetwork = network;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void cancelSwitch(){
        try {
            if (connectivityManager != null && networkCallback != null) {
                if(callback!=null){
                    callback.onSwitchFailed(-720003, StateCodeDescription.getCodeDescription(-720003), -1);
                    this.callback = null;
                }
                connectivityManager.unregisterNetworkCallback(networkCallback);
                networkCallback = null;
            }else {
                connectivityManager = null;
                networkCallback = null;
                if(callback!=null){
                    callback.onSwitchFailed(-720003, StateCodeDescription.getCodeDescription(-720003), -1);
                    this.callback = null;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Guarded by the instance monitor through the synchronized accessors around it.
     */
    private Network boundNetwork = null;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public synchronized boolean hasBoundNetwork() {
        return boundNetwork != null;
    }

    public synchronized  Network getBoundNetwork() {
        return boundNetwork;
    }

    public synchronized  void clearBoundNetwork() {
        this.boundNetwork = null;
    }
}
