/*
 * Prepares this device to receive a peer-to-peer transfer. It brings up a Wi-Fi hotspot, waits on
 * a TCP port for one sender's handshake, then starts the transfer service with both peers'
 * details. Hotspot and handshake work run one task at a time on a single background thread, and
 * each outcome becomes one listener call posted to the main thread. Cancelling interrupts the most
 * recently submitted task, which then reports Cancelled. The handshake stores the local and remote
 * Person, so startP2PService only passes real peers after a waitForConnectMessage has finished.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.format.Formatter;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.p2p.PersonUtil;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiTransferService;
import com.cn21.ecloud.cloudbackup.api.p2p.model.Person;
import com.cn21.ecloud.cloudbackup.api.p2p2.ApEntity;
import com.cn21.ecloud.cloudbackup.api.p2p2.WifiHelper2;
import com.cn21.ecloud.cloudbackup.api.security.SecurityHelper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class P2PPrepareReceiveInteractorImpl implements P2PPrepareReceiveInteractor {

  private static final Logger LOGGER = LoggerFactory.getLogger();
  /**
   * Wait limit for each hotspot state change, in milliseconds: 10 * 1000 = 10 seconds.
   */
  private static final int TIMEOUT = 10 * 1000;
  // 用于执行重型任务的线程
  private ExecutorService mExecutorService;
  // 使用主线程运行结果回调，以达到结果回调不阻塞执行重型任务的线程
  private Handler mMainHandler;
  // 上下文
  private Context mContext;
  // 正在执行的任务的Future
  private Future<?> mTaskFuture;
  /**
   * Set by a finished handshake and read by startP2PService; both are null until then.
   */
  private Person mLocal;
  private Person mRemote;

  public P2PPrepareReceiveInteractorImpl(Context context) {
    mContext = context;
    // With one thread, a new task waits for the previous one to end.
    mExecutorService = Executors.newSingleThreadExecutor();
    mMainHandler = new Handler(Looper.getMainLooper());
  }

  @Override
  public void enableWifiAp(final P2PPrepareReceiveResultListener listener) {
    // Overwrites any earlier Future, so a later cancel reaches only this task.
    mTaskFuture = mExecutorService.submit(new Runnable() {
      @Override
      public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        doEnableWifiAp(listener);
      }
    });
  }

  // 运行在mExecutorService线程内
  final void doEnableWifiAp(P2PPrepareReceiveResultListener listener) {

    // A running hotspot is reused only if its SSID ends with the current short username and
    // ApEntity recognises it as a transfer hotspot; any other running hotspot is switched off and
    // a fresh one is started.
    if (WifiHelper2.getWifiApState(mContext) == WifiHelper2.WIFI_AP_STATE_ENABLED) {
      // 判断是否可以重用已开启的Wifi热点
      final WifiConfiguration configuration =
              WifiHelper2.getWifiApConfiguration(mContext);
      if (configuration.SSID.endsWith(SecurityHelper.getCurrentShortUsername())
              && ApEntity.isEcloudTransferWifiAp(configuration.SSID)) {

        LOGGER.debug("Wifi热点 %s 已开启", configuration.SSID);

        onFinished(listener);
        return;
      }

      // 重新开启新的Wifi热点
      LOGGER.debug("正在关闭Wifi热点...");
      // The state is read again; if it is already disabling or disabled, no disable request is
      // sent and the code goes straight on to enabling without waiting.
      int state = WifiHelper2.getWifiApState(mContext);
      if (state != WifiHelper2.WIFI_AP_STATE_DISABLING &&
              state != WifiHelper2.WIFI_AP_STATE_DISABLED) {

        boolean isTimeout;
        final CountDownLatch latch = new CountDownLatch(1);
        // Releases the latch when the hotspot-state broadcast reports disabled; a missing extra
        // reads as -1 and never matches. It is registered before the disable call so the broadcast
        // cannot be missed.
        BroadcastReceiver receiver = new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            int intExtra = intent.getIntExtra("wifi_state", -1);
            if (intExtra == WifiHelper2.WIFI_AP_STATE_DISABLED) {
              latch.countDown();
            }
          }
        };
        mContext.registerReceiver(receiver,
                new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED"));

        WifiHelper2.disableWirelessAccessPoint(mContext);

        try {
          // await returns false after 10 seconds without the broadcast; an interrupt comes from
          // cancelCurrentTask and is reported as Cancelled.
          isTimeout = !latch.await(TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
          LOGGER.debug("用户取消开启Wifi热点");
          onCancelled(listener);
          return;
        } finally {
          // Runs on every exit, so the receiver never outlives this wait.
          mContext.unregisterReceiver(receiver);
        }

        if (isTimeout) {
          LOGGER.warn("关闭Wifi热点超时");
          onTimeout(listener);
          return;
        }

        LOGGER.debug("Wifi热点已关闭");
      }
    }

    LOGGER.debug("正在开启Wifi热点...");
    ApEntity apEntity = new ApEntity();
    LOGGER.debug("本机热点SSID: " + apEntity.getSsid());

    boolean isTimeout;
    final CountDownLatch latch = new CountDownLatch(1);
    // Same latch pattern as the disable step, but released by the enabled state.
    BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        int intExtra = intent.getIntExtra("wifi_state", -1);
        if (intExtra == WifiHelper2.WIFI_AP_STATE_ENABLED) {
          latch.countDown();
        }
      }
    };
    mContext.registerReceiver(receiver,
            new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED"));

    boolean result = WifiHelper2.enableWirelessAccessPoint(mContext,
            apEntity.getSsid(), apEntity.getPassword(), false);
    // If the system refuses the request, no broadcast is awaited, so the receiver is removed here
    // before the System error is returned.
    if (!result) {
      LOGGER.warn("无法开启本机Wifi热点");
      onSystemError(listener);
      mContext.unregisterReceiver(receiver);
      return;
    }

    try {
      isTimeout = !latch.await(TIMEOUT, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      LOGGER.debug("用户取消开启Wifi热点");
      onCancelled(listener);
      return;
    } finally {
      mContext.unregisterReceiver(receiver);
    }

    if (isTimeout) {
      LOGGER.warn("开启Wifi热点超时");
      onTimeout(listener);
      return;
    }

    LOGGER.debug("Wifi热点 %s 已开启", apEntity.getSsid());
    onFinished(listener);
  }

  @Override
  public void cancelEnableWifiAp(P2PPrepareReceiveResultListener listener) {
    // Interrupts whichever task was submitted last, whether it is hotspot setup or the handshake.
    cancelCurrentTask();
  }

  @Override
  public void waitForConnectMessage(final P2PPrepareReceiveResultListener listener) {
    mTaskFuture = mExecutorService.submit(new Runnable() {
      @Override
      public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        doWaitForConnectMessage(listener);
      }
    });
  }

  // 运行在mExecutorService线程内
  final void doWaitForConnectMessage(P2PPrepareReceiveResultListener listener) {
    LOGGER.debug("开始接收请求");

    Person senderPerson = null;
    SocketChannel socketChannel = null;
    // One 1024-byte buffer holds the request read and then the response write.
    ByteBuffer byteBuffer = ByteBuffer.allocate(1024);

    ServerSocketChannel serverSocketChannel = null;
    Selector selector = null;
    try {
      serverSocketChannel = ServerSocketChannel.open();
      serverSocketChannel.configureBlocking(false);
      // Listens on TCP port 9101; a bind failure goes to the catch and is reported as a Network
      // error.
      serverSocketChannel.socket().bind(new InetSocketAddress(9101));

      selector = Selector.open();
      serverSocketChannel.register(selector, SelectionKey.OP_ACCEPT);

      // selectNow does not block, so the interrupt flag is checked on every pass; an interrupt
      // from cancelCurrentTask ends the loop with Cancelled.
      while (!Thread.currentThread().isInterrupted()) {
        int n = selector.selectNow();
        if (n > 0) {
          Iterator<SelectionKey> iterator = selector.selectedKeys().iterator();
          while (iterator.hasNext()) {
            SelectionKey key = iterator.next();
            if (key.isAcceptable()) {
              // Only the first connection is accepted; later accept events are skipped.
              if (socketChannel == null) {
                LOGGER.debug("收到连接请求");

                ServerSocketChannel channel = (ServerSocketChannel) key.channel();
                socketChannel = channel.accept();
                socketChannel.configureBlocking(false);
                socketChannel.register(key.selector(), SelectionKey.OP_READ);
              }
            } else if (key.isReadable()) {
              if (socketChannel != null) {
                LOGGER.debug("读取请求内容");

                // 开始读取请求参数
                int readCount = socketChannel.read(byteBuffer);
                // A count of -1 means the sender closed the channel, which ends the wait with a
                // Network error.
                if (readCount == -1) {
                  throw new IOException("通道被对方关闭");
                }

                // The whole backing array is parsed, whatever readCount was; nothing is put
                // together across several reads.
                byte[] array = byteBuffer.array();
                senderPerson = PersonUtil.byte2Person(array);

                byteBuffer.clear();

                LOGGER.debug("完成读取请求内容");

                // 判断接收的是否是连接请求
                if (array[0] != 0x4) {
                  // A first byte other than 0x4 is rejected; the catch turns this into a Network
                  // error and the finally closes the client.
                  throw new IOException("请求内容不正确");
                }

                // Registering a channel that is already registered replaces its interest set, so
                // the client is now watched for writing instead of reading.
                socketChannel.register(key.selector(), SelectionKey.OP_WRITE);
              }
            } else if (key.isWritable()) {
              if (socketChannel != null) {
                byte[] array;

                LOGGER.debug("开始写入响应");
                // 写入请求结果
                String hostIP = Formatter.formatIpAddress(
                        WifiHelper2.getWifiManager(mContext).getConnectionInfo().getIpAddress());
                // The response carries the short username, Build.ID and the Wi-Fi IP as a dotted
                // string from Formatter.formatIpAddress.
                Person person = new Person();
                person.setName(SecurityHelper.getCurrentShortUsername());
                person.setId(Build.ID);
                person.setIp(hostIP);
                array = PersonUtil.person2Byte(person);

                // 设置响应消息类型
                array[0] = 0x6;
                // The serialized Person's first byte has been overwritten with 0x6; put throws if
                // the array exceeds the 1024 bytes left after clear, which ends as a Network
                // error.
                byteBuffer.put(array);

                // 转换成写模式
                byteBuffer.flip();

                // A non-blocking write may send only part of the buffer, so writing repeats until
                // nothing remains.
                while (byteBuffer.hasRemaining()) {
                  socketChannel.write(byteBuffer);
                }
                LOGGER.debug("写入响应完成");

                LOGGER.debug("和发送端握手完成");

                String hostIP1 = Formatter.formatIpAddress(
                        WifiHelper2.getWifiManager(mContext).getConnectionInfo().getIpAddress());
                Person localPerson = new Person();
                localPerson.setId(Build.ID);
                localPerson.setName(SecurityHelper.getCurrentShortUsername());
                localPerson.setIp(hostIP1);

                // Kept for startP2PService. The return skips the catch, but the finally still
                // closes every channel.
                mLocal = localPerson;
                mRemote = senderPerson;
                onFinished(listener);
                return;
              }
            }
            // Removing the handled key stops it from being processed again after the next select.
            iterator.remove();
          }
        }
      }

      LOGGER.debug("用户取消接收连接请求");
      onCancelled(listener);
    } catch (Exception e) {
      LOGGER.error(e, "TCP通道错误");
      onNetworkError(listener);
    } finally {
      // A close failure is ignored, because the result has already been posted.
      try {
        if (serverSocketChannel != null) serverSocketChannel.close();
        if (socketChannel != null) socketChannel.close();
        if (selector != null) selector.close();
      } catch (IOException e) {
        // ignore
      }
      LOGGER.debug("TCP通道已关闭");
    }
  }

  @Override
  public void cancelWaitForConnectMessage(P2PPrepareReceiveResultListener listener) {
    cancelCurrentTask();
  }

  @Override
  public void startP2PService(String id, P2PPrepareReceiveResultListener listener) {
    // Runs on the caller's thread, not on the executor; the peers are those stored by the last
    // finished handshake.
    Context context = ApiEnvironment.getAppContext();
    Intent intent = new Intent(context, WifiTransferService.class);
    intent.putExtra("extras_id", id);
    intent.putExtra("extras_receive", true);
    intent.putExtra("extras_local", getLocal());
    intent.putExtra("extras_remote", getRemote());
    context.startService(intent);

    LOGGER.debug("P2P服务已启动");
    onFinished(listener);
  }

  /**
   * Each helper posts one listener call to the main looper, so listener code never runs on the
   * worker thread.
   */
  private void onFinished(final P2PPrepareReceiveResultListener listener) {
    mMainHandler.post(new Runnable() {
      @Override
      public void run() {
        listener.onFinished();
      }
    });
  }

  private void onTimeout(final P2PPrepareReceiveResultListener listener) {
    mMainHandler.post(new Runnable() {
      @Override
      public void run() {
        listener.onError(P2PPrepareReceiveResultListener.Error.Timeout);
      }
    });
  }

  private void onCancelled(final P2PPrepareReceiveResultListener listener) {
    mMainHandler.post(new Runnable() {
      @Override
      public void run() {
        listener.onError(P2PPrepareReceiveResultListener.Error.Cancelled);
      }
    });
  }

  private void onNetworkError(final P2PPrepareReceiveResultListener listener) {
    mMainHandler.post(new Runnable() {
      @Override
      public void run() {
        listener.onError(P2PPrepareReceiveResultListener.Error.Network);
      }
    });
  }

  private void onSystemError(final P2PPrepareReceiveResultListener listener) {
    mMainHandler.post(new Runnable() {
      @Override
      public void run() {
        listener.onError(P2PPrepareReceiveResultListener.Error.System);
      }
    });
  }

  private void cancelCurrentTask() {
    // cancel(true) interrupts a running task, and both the latch waits and the select loop treat
    // that as a cancel; a task that is still queued never runs and reports nothing.
    if (mTaskFuture != null) mTaskFuture.cancel(true);
  }

  private Person getLocal() {
    return mLocal;
  }

  private Person getRemote() {
    return mRemote;
  }

  @Override
  protected void finalize() {
    mExecutorService.shutdownNow();
  }
}
