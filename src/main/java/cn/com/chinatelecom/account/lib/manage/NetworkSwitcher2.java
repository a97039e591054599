package cn.com.chinatelecom.account.lib.manage;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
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
  SwitchCallback callback;
  boolean connected = false;
  long elapsedTime = 0L;
  private Handler handler = new Handler(Looper.getMainLooper());
  ConnectivityManager connectivityManager = null;
  private ConnectivityManager.NetworkCallback networkCallback = null;
  long startTime = 0L;
  
  // Packs the first four address bytes into an int, lowest byte first
  public static int hostToInt(String paramString)
  {
    int packedAddress = -1;
    InetAddress localInetAddress;
    try
    {
      localInetAddress = InetAddress.getByName(paramString);
    }
    catch (UnknownHostException localUnknownHostException)
    {
      return packedAddress;
    }
    byte[] address = localInetAddress.getAddress();
    int i = (address[3] & 0xFF) << 24;
    int j = (address[2] & 0xFF) << 16;
    int k = (address[1] & 0xFF) << 8;
    int m = address[0];
    packedAddress = i & 0xFF000000 | j & 0xFF0000 | k & 0xFF00 | m & 0xFF;
    return packedAddress;
  }
  
  @RequiresApi(api=21)
  @TargetApi(21)
  private void requestCellularNetwork(final Context paramContext)
    throws Throwable
  {
    this.elapsedTime = 0L;
    this.connectivityManager = ((ConnectivityManager)paramContext.getSystemService("connectivity"));
    this.startTime = System.currentTimeMillis();
    NetworkRequest.Builder localBuilder = new NetworkRequest.Builder();
    localBuilder.addCapability(12);
    localBuilder.addTransportType(0);
    NetworkRequest localNetworkRequest = localBuilder.build();
    this.networkCallback = new ConnectivityManager.NetworkCallback()
    {
      @RequiresApi(api=21)
      public void onAvailable(Network paramAnonymousNetwork)
      {
        long now = System.currentTimeMillis();
        NetworkSwitcher2.this.elapsedTime = (now - NetworkSwitcher2.this.startTime);
        NetworkSwitcher2.this.connected = true;
        if (NetworkSwitcher2.this.callback != null)
        {
          NetworkSwitcher2.this.callback.onSwitchSucceeded(paramAnonymousNetwork, NetworkSwitcher2.this.elapsedTime);
          NetworkSwitcher2.this.callback = null;
        }
        if (NetworkSwitcher2.this.connectivityManager != null) {
          try
          {
            NetworkSwitcher2.this.connectivityManager.unregisterNetworkCallback(this);
            NetworkSwitcher2.this.connectivityManager = null;
            return;
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
          }
        }
      }
    };
    this.connectivityManager.requestNetwork(localNetworkRequest, this.networkCallback);
  }
  
  // Pre-Lollipop path: bring up the mobile HIPRI network and route the target host through it
  final void enableHipriRoute(Context paramContext, String paramString)
    throws Throwable
  {
    this.elapsedTime = 0L;
    this.startTime = System.currentTimeMillis();
    this.connectivityManager = ((ConnectivityManager)paramContext.getSystemService("connectivity"));
    if (this.connectivityManager.getNetworkInfo(5).getState().compareTo(NetworkInfo.State.CONNECTED) != 0)
    {
      this.connectivityManager.startUsingNetworkFeature(0, "enableHIPRI");
      int i = 0;
      try
      {
        while ((i < 5) && (this.connectivityManager.getNetworkInfo(5).getState().compareTo(NetworkInfo.State.CONNECTED) != 0))
        {
          Thread.sleep(500L);
          i++;
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    int hostAddress = hostToInt(extractHost(paramString));
    boolean routed = this.connectivityManager.requestRouteToHost(5, hostAddress);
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
        this.callback.onSwitchFailed(-720002, "underL切换失败", this.elapsedTime);
      }
      this.callback = null;
    }
  }
  
  public static String extractHost(String paramString)
  {
    int i = paramString.indexOf("://");
    if (i > 0) {
      paramString = paramString.substring(i + 3);
    }
    Object host = paramString;
    i = paramString.indexOf(':');
    if (i >= 0) {
      host = paramString.substring(0, i);
    }
    paramString = (String)host;
    i = ((String)host).indexOf('/');
    if (i >= 0) {
      paramString = ((String)host).substring(0, i);
    }
    host = paramString;
    i = paramString.indexOf('?');
    if (i >= 0) {
      host = paramString.substring(0, i);
    }
    return (String)host;
  }
  
  private void scheduleTimeout()
  {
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
      if ((this.connectivityManager != null) && (this.networkCallback != null))
      {
        this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
        this.connectivityManager = null;
      }
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  @TargetApi(21)
  @RequiresApi(api=21)
  public void stop()
  {
    if ((this.connectivityManager != null) && (this.networkCallback != null)) {
      try
      {
        this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
        this.connectivityManager = null;
        return;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }
  
  public void switchNetwork(final Context paramContext, final String paramString, SwitchCallback paramSwitchCallback)
  {
    this.callback = paramSwitchCallback;
    this.connected = false;
    if (Build.VERSION.SDK_INT >= 21) {
      try
      {
        if (NetworkSwitcher.getInstance().hasBoundNetwork())
        {
          final Network localNetwork = NetworkSwitcher.getInstance().getBoundNetwork();
          execute(new Runnable()
          {
            public void run()
            {
              long now = System.currentTimeMillis();
              NetworkSwitcher2.this.elapsedTime = (now - NetworkSwitcher2.this.startTime);
              NetworkSwitcher2.this.connected = true;
              if ((NetworkSwitcher2.this.callback != null) && (localNetwork != null))
              {
                NetworkSwitcher2.this.callback.onSwitchSucceeded(localNetwork, NetworkSwitcher2.this.elapsedTime);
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
          NetworkSwitcher.getInstance().cancelSwitch();
          requestCellularNetwork(paramContext);
        }
      }
      catch (Throwable localThrowable)
      {
        localThrowable.printStackTrace();
        if (this.callback != null)
        {
          String message = localThrowable != null ? localThrowable.toString() : "切换有异常";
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
            NetworkSwitcher2.this.enableHipriRoute(paramContext, paramString);
            return;
          }
          catch (Throwable localThrowable)
          {
            localThrowable.printStackTrace();
            if (NetworkSwitcher2.this.callback != null)
            {
              String message = localThrowable != null ? localThrowable.toString() : "underL切换有异常";
              NetworkSwitcher2.this.callback.onSwitchFailed(-720001, message, -1L);
              NetworkSwitcher2.this.callback = null;
            }
          }
        }
      });
    }
    scheduleTimeout();
  }
  
  public static abstract interface SwitchCallback
  {
    public abstract void onSwitchFailed(int paramInt, String paramString, long paramLong);
    
    public abstract void onSwitchSucceeded(Network paramNetwork, long paramLong);
  }
}
