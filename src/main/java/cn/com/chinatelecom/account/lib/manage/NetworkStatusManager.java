/*
 * Watches for a cellular, internet-capable network and relays its availability to an H5 login
 * page. requestNetwork registers a ConnectivityManager callback. On each onAvailable or onLost,
 * the callback updates the network held by NetworkSwitcher and the static networkAvailable flag,
 * then posts a NetworkStatusNotifier to the main thread, which calls a JavaScript function in the
 * WebView. release must be called on the same instance to unregister that callback, clear the held
 * network and reset the flag.
 */
package cn.com.chinatelecom.account.lib.manage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import cn.com.chinatelecom.account.lib.utils.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkStatusManager
  extends BackgroundTaskRunner
{
  /**
   * Process-wide flag shared by all instances; the network callbacks assign it directly, while
   * other code goes through the synchronized accessors.
   */
  public static boolean networkAvailable = false;
  private ConnectivityManager connectivityManager = null;
  /**
   * Bound to the main looper so that notifiers run on the UI thread, where WebView.loadUrl has to
   * be called.
   */
  Handler handler = new Handler(Looper.getMainLooper());
  private ConnectivityManager.NetworkCallback networkCallback = null;
  
  public static synchronized boolean isNetworkAvailable()
  {
    return networkAvailable;
  }
  
  public static synchronized void setNetworkAvailable(boolean paramBoolean)
  {
    networkAvailable = paramBoolean;
  }
  
  @TargetApi(21)
  @RequiresApi(api=21)
  public void requestNetwork(final Context paramContext, final Activity paramActivity, final WebView paramWebView)
    throws Throwable
  {
    // Each call overwrites connectivityManager and networkCallback, so release only unregisters
    // the most recent registration.
    this.connectivityManager = ((ConnectivityManager)paramContext.getSystemService("connectivity"));
    NetworkRequest.Builder localBuilder = new NetworkRequest.Builder();
    // Capability 12 and transport 0 are NetworkCapabilities.NET_CAPABILITY_INTERNET and
    // TRANSPORT_CELLULAR, the same request NetworkSwitcher2 builds with named constants.
    localBuilder.addCapability(12);
    localBuilder.addTransportType(0);
    NetworkRequest localNetworkRequest = localBuilder.build();
    this.networkCallback = new ConnectivityManager.NetworkCallback()
    {
      @RequiresApi(api=21)
      public void onAvailable(Network paramAnonymousNetwork)
      {
        // The network is stored in NetworkSwitcher only when non-null, but the flag update and the
        // page notification happen either way.
        if (paramAnonymousNetwork != null) {
          NetworkSwitcher.getInstance().setBoundNetwork(paramAnonymousNetwork);
        }
        NetworkStatusManager.networkAvailable = true;
        if (NetworkStatusManager.this.handler == null) {
          NetworkStatusManager.this.handler = new Handler(Looper.getMainLooper());
        }
        // The type is read when the event arrives, not when the posted notifier later runs.
        String networkType = NetworkUtil.getNetworkType(paramContext);
        if (NetworkStatusManager.this.handler != null) {
          NetworkStatusManager.this.handler.post(new NetworkStatusManager.NetworkStatusNotifier(paramWebView, paramActivity, true, networkType));
        }
      }
      
      // Drops the network held by NetworkSwitcher and reports canAutoLogin false to the page.
      public void onLost(Network paramAnonymousNetwork)
      {
        NetworkSwitcher.getInstance().clearBoundNetwork();
        NetworkStatusManager.networkAvailable = false;
        if (NetworkStatusManager.this.handler == null) {
          NetworkStatusManager.this.handler = new Handler(Looper.getMainLooper());
        }
        String networkType = NetworkUtil.getNetworkType(paramContext);
        if (NetworkStatusManager.this.handler != null) {
          NetworkStatusManager.this.handler.post(new NetworkStatusManager.NetworkStatusNotifier(paramWebView, paramActivity, false, networkType));
        }
      }
    };
    this.connectivityManager.requestNetwork(localNetworkRequest, this.networkCallback);
  }
  
  @TargetApi(21)
  @RequiresApi(api=21)
  public void release()
  {
    // Does nothing if requestNetwork never ran; if unregistering throws, the held network and the
    // flag are left unchanged.
    if ((Build.VERSION.SDK_INT >= 21) && (this.connectivityManager != null) && (this.networkCallback != null)) {
      try
      {
        this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
        NetworkSwitcher.getInstance().clearBoundNetwork();
        setNetworkAvailable(false);
        return;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }
  
  /**
   * Runnable that reports one network event to whichever login page the WebView is currently
   * showing.
   */
  static final class NetworkStatusNotifier
    implements Runnable
  {
    boolean canAutoLogin = true;
    private String networkType;
    /**
     * Weak references stop a pending notifier from keeping the Activity or WebView in memory; if
     * either has been collected, run does nothing.
     */
    private final WeakReference<Activity> reference;
    private final WeakReference<WebView> webviewReference;
    
    public NetworkStatusNotifier(WebView paramWebView, Activity paramActivity, boolean paramBoolean, String paramString)
    {
      this.webviewReference = new WeakReference<>(paramWebView);
      this.canAutoLogin = paramBoolean;
      this.networkType = paramString;
      this.reference = new WeakReference<>(paramActivity);
    }
    
    public void run()
    {
      if ((this.webviewReference != null) && (this.reference != null))
      {
        // The payload has two keys: NetworkType with the NetworkUtil string and canAutoLogin with
        // the available-or-lost flag. A JSONException only leaves a key out, and the page call
        // still goes ahead.
        JSONObject localJSONObject = new JSONObject();
        try
        {
          localJSONObject.put("NetworkType", this.networkType);
          localJSONObject.put("canAutoLogin", this.canAutoLogin);
        }
        catch (JSONException localJSONException)
        {
          localJSONException.printStackTrace();
        }
        try
        {
          WebView localWebView = this.webviewReference.get();
          Activity localActivity = this.reference.get();
          if ((localWebView != null) && (localActivity != null))
          {
            String url = localWebView.getUrl();
            if (!TextUtils.isEmpty(url))
            {
              // The JSON text is passed as a single-quoted JavaScript string literal.
              // "/sms_login.html" does not contain "/login.html", so at most one of the two page
              // callbacks fires for a given URL.
              if ((url.contains("/sms_login.html")) && (localWebView != null)) {
                localWebView.loadUrl("javascript:sms_login.callBackNetWorkStatus('" + localJSONObject.toString() + "'" + ")");
              }
              if ((url.contains("/login.html")) && (localWebView != null)) {
                localWebView.loadUrl("javascript:commLogin.callBackNetWorkStatus('" + localJSONObject.toString() + "'" + ")");
              }
            }
          }
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
    }
  }
}
