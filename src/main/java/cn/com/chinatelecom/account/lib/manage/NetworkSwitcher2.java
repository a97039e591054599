/*
 * Obtains a mobile data route for a target URL and reports the outcome through a SwitchCallback.
 * switchNetwork is the entry point. On API 21 and above it reuses the network held by
 * NetworkSwitcher or requests a cellular network through ConnectivityManager; below 21 it enables
 * the HIPRI mobile feature and requests a host route. Every path also arms a 2.5 second timeout
 * via scheduleTimeout. All paths share the callback field and set it to null after reporting, so
 * the first report wins and later ones stay silent.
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

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkSwitcher2
  extends BackgroundTaskRunner
{
  /**
   * Listener for the current switch; non-null only until a success, failure or timeout report has
   * been delivered.
   */
  SwitchCallback callback;
  /**
   * Set true on success; the timeout reads it to decide whether to report a failure.
   */
  boolean connected = false;
  long elapsedTime = 0L;
  private Handler handler = new Handler(Looper.getMainLooper());
  ConnectivityManager connectivityManager = null;
  private ConnectivityManager.NetworkCallback networkCallback = null;
  long startTime = 0L;
  
  // Packs the first four address bytes into an int, lowest byte first
  public static int hostToInt(String host)
  {
    int packedAddress = -1;
    InetAddress inetAddress;
    try
    {
      inetAddress = InetAddress.getByName(host);
    }
    catch (UnknownHostException e)
    {
      return packedAddress;
    }
    byte[] address = inetAddress.getAddress();
    int byte3 = (address[3] & 0xFF) << 24;
    int byte2 = (address[2] & 0xFF) << 16;
    int byte1 = (address[1] & 0xFF) << 8;
    // This byte is sign-extended, so the & 0xFF on the next line is what limits it to its low
    // eight bits.
    int byte0 = address[0];
    packedAddress = byte3 & 0xFF000000 | byte2 & 0xFF0000 | byte1 & 0xFF00 | byte0 & 0xFF;
    return packedAddress;
  }
  
  @RequiresApi(api=21)
  @TargetApi(21)
  private void requestCellularNetwork(final Context paramContext)
    throws Throwable
  {
    // startTime is taken before the request, so elapsedTime in onAvailable measures the wait for
    // the network.
    this.elapsedTime = 0L;
    this.connectivityManager = ((ConnectivityManager)paramContext.getSystemService("connectivity"));
    this.startTime = System.currentTimeMillis();
    NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
    requestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
    NetworkRequest networkRequest = requestBuilder.build();
    this.networkCallback = new ConnectivityManager.NetworkCallback()
    {
      @RequiresApi(api=21)
      public void onAvailable(Network network)
      {
        // After reporting, the callback unregisters itself and nulls connectivityManager, so a
        // later unregisterCallback or stop does nothing.
        long now = System.currentTimeMillis();
        NetworkSwitcher2.this.elapsedTime = (now - NetworkSwitcher2.this.startTime);
        NetworkSwitcher2.this.connected = true;
        if (NetworkSwitcher2.this.callback != null)
        {
          NetworkSwitcher2.this.callback.onSwitchSucceeded(network, NetworkSwitcher2.this.elapsedTime);
          NetworkSwitcher2.this.callback = null;
        }
        if (NetworkSwitcher2.this.connectivityManager != null) {
          try
          {
            NetworkSwitcher2.this.connectivityManager.unregisterNetworkCallback(this);
            NetworkSwitcher2.this.connectivityManager = null;
            return;
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
    };
    this.connectivityManager.requestNetwork(networkRequest, this.networkCallback);
  }
  
  // Pre-Lollipop path: bring up the mobile HIPRI network and route the target host through it
  final void enableHipriRoute(Context paramContext, String url)
    throws Throwable
  {
    this.elapsedTime = 0L;
    this.startTime = System.currentTimeMillis();
    // This method can sleep for up to five 500 ms polls (2.5 s), so the caller's thread blocks for
    // that long.
    this.connectivityManager = ((ConnectivityManager)paramContext.getSystemService("connectivity"));
    if (this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState().compareTo(NetworkInfo.State.CONNECTED) != 0)
    {
      // If HIPRI is not yet connected, it asks for the feature and polls the state; the route is
      // requested after the loop whether or not the network came up.
      this.connectivityManager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
      int i = 0;
      try
      {
        while ((i < 5) && (this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState().compareTo(NetworkInfo.State.CONNECTED) != 0))
        {
          Thread.sleep(500L);
          i++;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // An unresolvable host yields -1, which is passed to requestRouteToHost as is.
    int hostAddress = hostToInt(extractHost(url));
    boolean routed = this.connectivityManager.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_HIPRI, hostAddress);
    // Below API 21 the timeout never reports, so this block is where this path delivers its
    // result.
    if (this.callback != null)
    {
      if (routed)
      {
        long now = System.currentTimeMillis();
        this.connected = true;
        this.elapsedTime = (now - this.startTime);
        this.callback.onSwitchSucceeded(null, this.elapsedTime);
      }
      else
      {
        long now = System.currentTimeMillis();
        this.connected = false;
        this.elapsedTime = (now - this.startTime);
        // The failure code -720002 is shared with the timeout report; exceptions use -720001
        // instead.
        this.callback.onSwitchFailed(-720002, "underL切换失败", this.elapsedTime);
      }
      this.callback = null;
    }
  }
  
  public static String extractHost(String url)
  {
    int i = url.indexOf("://");
    if (i > 0) {
      url = url.substring(i + 3);
    }
    Object host = url;
    i = url.indexOf(':');
    if (i >= 0) {
      host = url.substring(0, i);
    }
    url = (String)host;
    i = ((String)host).indexOf('/');
    if (i >= 0) {
      url = ((String)host).substring(0, i);
    }
    host = url;
    i = url.indexOf('?');
    if (i >= 0) {
      host = url.substring(0, i);
    }
    return (String)host;
  }
  
  private void scheduleTimeout()
  {
    // Runs on the main looper after 2500 ms and reports failure only if no path has set connected
    // by then.
    if (this.handler == null) {
      this.handler = new Handler(Looper.getMainLooper());
    }
    if (this.handler != null) {
      this.handler.postDelayed(new Runnable()
      {
        public void run()
        {
          if (!NetworkSwitcher2.this.connected)
          {
            long now = System.currentTimeMillis();
            NetworkSwitcher2.this.elapsedTime = (now - NetworkSwitcher2.this.startTime);
            // Only on API 21 and above is the failure delivered (through execute) and the pending
            // cellular request unregistered; below 21 the HIPRI path reports for itself.
            if (Build.VERSION.SDK_INT >= 21) {
              NetworkSwitcher2.execute(new Runnable()
              {
                public void run()
                {
                  if (NetworkSwitcher2.this.callback != null)
                  {
                    NetworkSwitcher2.this.callback.onSwitchFailed(-720002, "切换超时", NetworkSwitcher2.this.elapsedTime);
                    NetworkSwitcher2.this.callback = null;
                  }
                  if (Build.VERSION.SDK_INT >= 21) {
                    NetworkSwitcher2.this.unregisterCallback();
                  }
                }
              });
            }
          }
        }
      }, 2500L);
    }
  }
  
  @RequiresApi(api=21)
  final void unregisterCallback()
  {
    try
    {
      // Clearing connectivityManager makes a second call, or a later stop, a no-op.
      if ((this.connectivityManager != null) && (this.networkCallback != null))
      {
        this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
        this.connectivityManager = null;
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @TargetApi(21)
  @RequiresApi(api=21)
  public void stop()
  {
    // Does the same unregistration as unregisterCallback but leaves callback set, so a pending
    // timeout can still report a failure.
    if ((this.connectivityManager != null) && (this.networkCallback != null)) {
      try
      {
        this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
        this.connectivityManager = null;
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  public void switchNetwork(final Context paramContext, final String url, SwitchCallback paramSwitchCallback)
  {
    // Replaces any earlier callback, so a request still in flight from an earlier call reports to
    // this one. Resetting connected lets the new timeout fire.
    this.callback = paramSwitchCallback;
    this.connected = false;
    if (Build.VERSION.SDK_INT >= 21) {
      try
      {
        // When NetworkSwitcher already holds a network, no request is made. Success is reported
        // from execute's Runnable, or -720001 is reported if getBoundNetwork returned null.
        if (NetworkSwitcher.getInstance().hasBoundNetwork())
        {
          final Network boundNetwork = NetworkSwitcher.getInstance().getBoundNetwork();
          execute(new Runnable()
          {
            public void run()
            {
              long now = System.currentTimeMillis();
              NetworkSwitcher2.this.elapsedTime = (now - NetworkSwitcher2.this.startTime);
              NetworkSwitcher2.this.connected = true;
              if ((NetworkSwitcher2.this.callback != null) && (boundNetwork != null))
              {
                NetworkSwitcher2.this.callback.onSwitchSucceeded(boundNetwork, NetworkSwitcher2.this.elapsedTime);
                NetworkSwitcher2.this.callback = null;
                return;
              }
              if (NetworkSwitcher2.this.callback != null)
              {
                NetworkSwitcher2.this.callback.onSwitchFailed(-720001, "切换异常（null）", -1L);
                NetworkSwitcher2.this.callback = null;
              }
            }
          });
        }
        else
        {
          // Otherwise, NetworkSwitcher.cancelSwitch is called before a fresh cellular request is
          // registered.
          NetworkSwitcher.getInstance().cancelSwitch();
          requestCellularNetwork(paramContext);
        }
      }
      catch (Throwable e)
      {
        // Failures while registering are reported at once with -720001 and an elapsed time of -1.
        // The timeout is still scheduled but finds callback null and stays silent.
        e.printStackTrace();
        if (this.callback != null)
        {
          String message = e != null ? e.toString() : "切换有异常";
          this.callback.onSwitchFailed(-720001, message, -1L);
          this.callback = null;
        }
      }
    } else {
      execute(new Runnable()
      {
        public void run()
        {
          try
          {
            NetworkSwitcher2.this.enableHipriRoute(paramContext, url);
            return;
          }
          catch (Throwable e)
          {
            e.printStackTrace();
            if (NetworkSwitcher2.this.callback != null)
            {
              String message = e != null ? e.toString() : "underL切换有异常";
              NetworkSwitcher2.this.callback.onSwitchFailed(-720001, message, -1L);
              NetworkSwitcher2.this.callback = null;
            }
          }
        }
      });
    }
    scheduleTimeout();
  }
  
  /**
   * Receives at most one of these two calls per switch. network is null on the pre-API-21 route,
   * and elapsedMillis is -1 for exception failures.
   */
  public static abstract interface SwitchCallback
  {
    public abstract void onSwitchFailed(int code, String message, long elapsedMillis);
    
    public abstract void onSwitchSucceeded(Network network, long elapsedMillis);
  }
}
