/*
 * Runs the sender side of a Wi-Fi peer transfer: turn Wi-Fi on, scan for receiver hotspots, wait
 * for the UI's task selection, join the chosen hotspot, handshake with the receiver over TCP, then
 * start the transfer service. Each public step submits a job to a single-thread executor and keeps
 * its Future in mTaskFuture, so only the newest job can be cancelled, and cancelling works by
 * interrupting the worker thread. Results go to the listener through a Handler on the main looper,
 * so callbacks run on the UI thread. Each broadcast receiver is registered for one wait only.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p.preparesend;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.p2p.PersonUtil;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiTransferService;
import com.cn21.ecloud.cloudbackup.api.p2p.model.Person;
import com.cn21.ecloud.cloudbackup.api.p2p2.ApEntity;
import com.cn21.ecloud.cloudbackup.api.p2p2.WifiHelper2;
import com.cn21.ecloud.cloudbackup.api.security.SecurityHelper;
import com.cn21.ecloud.cloudbackup.ui.p2p.preparesend.P2PPrepareSendResultListener.Error;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class P2PPrepareSendInteractorImpl implements P2PPrepareSendInteractor {
	static final Logger LOGGER = LoggerFactory.getLogger();

	// 等待广播的超时时间
	private static final int TIMEOUT = 10000;
	// 查询接收端的次数
	private static final int MAX_SCAN = 3;
	// 每次查询间隔
	private static final int SCAN_PERIOD = 2000;

	private Context mContext;
	private Handler mMainHandler;
	private ExecutorService mExecutorService;
	/**
	 * Overwritten on every submission, so cancelCurrentTask and notifyGetSelectTasks act only on
	 * the most recently submitted job.
	 */
	private Future<?> mTaskFuture;

	// 由UI返回的需要备份的任务
	Bundle mSelectBundle;

	public P2PPrepareSendInteractorImpl(Context context) {
		mContext = context;
		// One worker thread means jobs run in submission order, and a blocked job such as
		// doSelectTasks holds back every later job until it is interrupted.
		mExecutorService = Executors.newSingleThreadExecutor();
		mMainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void enableWifi(final P2PPrepareSendResultListener listener) {
		mTaskFuture = mExecutorService.submit(new Runnable() {

			@Override
			public void run() {
				android.os.Process.setThreadPriority(
						android.os.Process.THREAD_PRIORITY_BACKGROUND);

				doEnableWifi(listener);
			}
		});
	}

	/**
	 * Blocks the worker for up to TIMEOUT ms while Wi-Fi comes up, then reports success, timeout
	 * or cancellation.
	 */
	final void doEnableWifi(final P2PPrepareSendResultListener listener) {
		LOGGER.debug("正在启用Wifi...");
		final WifiManager wifiManager = WifiHelper2.getWifiManager(mContext);

		boolean timedOut = true;
		// Already enabled: report at once, with no receiver and no wait.
		if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			// Posted to the main thread, like the other callbacks.
			mMainHandler.post(new Runnable() {

				@Override
				public void run() {
					listener.onWifiEnabled();
				}
			});
		} else {
			final CountDownLatch latch = new CountDownLatch(1);
			final BroadcastReceiver receiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// Only a change to the enabled state releases the latch.
					if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
							WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_ENABLED) {
						latch.countDown();
					}
				}
			};
			// Registered before setWifiEnabled so an ENABLED broadcast sent right after the call
			// cannot be missed.
			mContext.registerReceiver(receiver, new IntentFilter(
					WifiManager.WIFI_STATE_CHANGED_ACTION));

			// 关闭ap后再启用wifi
			WifiHelper2.disableWirelessAccessPoint(mContext);
			wifiManager.setWifiEnabled(true);

			try {
				// await returns false when the 10000 ms run out without a countDown, which makes
				// timedOut true.
				timedOut = !latch
						.await(TIMEOUT, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				LOGGER.debug("取消启用Wifi");
				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						listener.onEnableWifiError(Error.Cancelled);
					}
				});

				return;
			} finally {
				// Runs on every exit from the try, including the cancelled return, so the receiver
				// never outlives this wait.
				mContext.unregisterReceiver(receiver);
			}

			if (timedOut) {
				LOGGER.debug("启用Wifi超时");
				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						listener.onEnableWifiError(Error.Timeout);
					}
				});
				return;
			}

			LOGGER.debug("Wifi已启用");
			mMainHandler.post(new Runnable() {

				@Override
				public void run() {
					listener.onWifiEnabled();
				}
			});
		}
	}

	@Override
	public void scanReceivers(final P2PPrepareSendResultListener listener) {
		mTaskFuture = mExecutorService.submit(new Runnable() {

			@Override
			public void run() {
				android.os.Process.setThreadPriority(
						android.os.Process.THREAD_PRIORITY_BACKGROUND);

				doScanP2PReceivers(listener);
			}
		});
	}

	/**
	 * Runs MAX_SCAN rounds; each starts a scan, waits up to TIMEOUT for the results broadcast,
	 * then reads the scan list. The worst case is 3 × 10000 + 2 × 2000 = 34000 ms.
	 */
	final void doScanP2PReceivers(
			final P2PPrepareSendResultListener listener) {
		LOGGER.debug("正在搜索接收端...");

		final WifiManager wifiManager = WifiHelper2.getWifiManager(mContext);

		// Accumulates across all rounds; contains uses ApEntity.equals to skip an access point
		// seen in an earlier round.
		final List<ApEntity> findedItems = new ArrayList<ApEntity>();

		for (int i = 0; i < MAX_SCAN; ++i) {
			LOGGER.debug("第%d次搜索Wifi热点...", i + 1);
			final CountDownLatch latch = new CountDownLatch(1);
			BroadcastReceiver receiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					latch.countDown();
				}
			};
			mContext.registerReceiver(receiver, new IntentFilter(
					WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			wifiManager.startScan();

			try {
				// The return value is ignored, so a round with no broadcast still reads whatever
				// scan results are cached.
				latch.await(TIMEOUT, TimeUnit.MILLISECONDS);
				
				// No pause after the last round, so the final callback is not delayed.
				if (i < MAX_SCAN - 1) {
					Thread.sleep(SCAN_PERIOD);
				}
			} catch (InterruptedException e) {
				LOGGER.debug("取消搜索接收端");

				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						listener.onScanReceiversError(Error.Cancelled);
					}
				});
				return;
			} finally {
				mContext.unregisterReceiver(receiver);
			}

			List<ScanResult> results = wifiManager.getScanResults();
			for (ScanResult scan : results) {
				if (ApEntity.isEcloudTransferWifiAp(scan.SSID)) {
					ApEntity item = new ApEntity(scan.SSID);
					if (!findedItems.contains(item)) {
						findedItems.add(item);
					}
				}
			}
			// The same list object is passed each round, so the listener sees it grow from round
			// to round.
			mMainHandler.post(new Runnable() {

				@Override
				public void run() {
					listener.onUpdateReceivers(findedItems);
				}
			});
		}

		LOGGER.debug("接收端搜索完成");
		mMainHandler.post(new Runnable() {

			@Override
			public void run() {
				listener.onFinishScanReceivers(findedItems);
			}
		});
	}

	@Override
	public void selectTasks(final P2PPrepareSendResultListener listener) {
		mTaskFuture = mExecutorService.submit(new Runnable() {
			
			@Override
			public void run() {
				android.os.Process.setThreadPriority(
						android.os.Process.THREAD_PRIORITY_BACKGROUND);

				doSelectTasks(listener);
			}
		});
	}

	/**
	 * The lock has no notifier, so wait only ends by interruption; notifyGetSelectTasks sets
	 * mSelectBundle and then interrupts this job, and the catch block is the normal path.
	 */
	final void doSelectTasks(final P2PPrepareSendResultListener listener) {
		final Object lock = new Object();
		try {
			synchronized (lock) {
				lock.wait();
			}
		} catch (InterruptedException e) {
			LOGGER.debug("收到发送任务列表");
			List<String> tasks = new ArrayList<String>();
			// getBoolean yields false for non-boolean values, so only keys mapped to true are
			// logged as tasks; the full bundle is still handed on.
			for (String key : mSelectBundle.keySet()) {
				if (mSelectBundle.getBoolean(key)) {
					tasks.add(key);
				}
			}
			LOGGER.debug("任务: %s", Arrays.toString(tasks.toArray()));

			mMainHandler.post(new Runnable() {

				@Override
				public void run() {
					listener.onFinishSelectTasks(mSelectBundle);
				}
			});
		}
	}
	
	/**
	 * Must be called while the doSelectTasks job is the current Future. The bundle is stored
	 * before the interrupt, and an interrupt happens-before the interrupted thread sees it, so the
	 * worker reads the new bundle.
	 */
	public void notifyGetSelectTasks(Bundle selectBundle) {
		mSelectBundle = selectBundle;
		mTaskFuture.cancel(true);
	}

	@Override
	public void connectReceiverAp(final ApEntity selectedItem,
			final P2PPrepareSendResultListener listener) {
		mTaskFuture = mExecutorService.submit(new Runnable() {

			@Override
			public void run() { 
				android.os.Process.setThreadPriority(
						android.os.Process.THREAD_PRIORITY_BACKGROUND);

				doConnectReceiverAp(selectedItem, listener);
			}
		});
	}

	/**
	 * Skips joining when already on the selected SSID; otherwise adds a WPA2-PSK network, enables
	 * it and waits for the supplicant to finish.
	 */
	final void doConnectReceiverAp(final ApEntity selectedItem,
			final P2PPrepareSendResultListener listener) {
		final WifiManager wifiManager = WifiHelper2.getWifiManager(mContext);
		boolean timedOut = true;

		WifiInfo info = wifiManager.getConnectionInfo();
		if (info != null) {
			String ssid = info.getSSID();
			// getSSID may wrap the name in double quotes, so a network abc can come back as "abc";
			// both forms are compared.
			if (ssid.equals(selectedItem.getSsid())
					|| ssid.equals("\"" + selectedItem.getSsid() + "\"")) {
				LOGGER.debug("ap已连接");
				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						listener.onFinishConnectReceiverAp();
					}
				});
				return;
			}
		}

		final CountDownLatch latch = new CountDownLatch(1);
		final BroadcastReceiver receiver = new BroadcastReceiver() {

			@SuppressLint("InlinedApi")
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(
						WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
					LOGGER.debug("SUPPLICANT_STATE_CHANGED_ACTION");
					SupplicantState state = intent
							.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
					// COMPLETED means authentication finished, not that an IP address was
					// assigned; doConnectReceiver waits for the address.
					if (state == SupplicantState.COMPLETED) {
						latch.countDown();
					}
				}
			}
		};
		// Registered before addNetwork and enableNetwork so the COMPLETED broadcast cannot arrive
		// unheard.
		mContext.registerReceiver(receiver, new IntentFilter(
				WifiManager.SUPPLICANT_STATE_CHANGED_ACTION));
		int id = wifiManager.addNetwork(WifiHelper2.buildWPA2PSKWifiConfiguration(
				selectedItem.getSsid(), selectedItem.getPassword()));
		// addNetwork returns -1 on failure; enableNetwork with true also disables the other saved
		// networks.
		if (id != -1 && wifiManager.enableNetwork(id, true)) {
			LOGGER.debug("连接ap命令执行成功");

			try {
				timedOut = !latch.await(TIMEOUT,
						TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				LOGGER.debug("取消连接ap");
				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						listener.onConnectReceiverApError(Error.Cancelled);
					}
				});

				return;
			} finally {
				mContext.unregisterReceiver(receiver);
			}

			if (timedOut) {
				LOGGER.debug("ap连接超时");
				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						listener.onConnectReceiverApError(Error.Timeout);
					}
				});
				return;
			}

			LOGGER.debug("ap已连接");
			mMainHandler.post(new Runnable() {
				
				@Override
				public void run() {
					listener.onFinishConnectReceiverAp();
				}
			});
		} else {
			LOGGER.debug("连接ap命令执行失败,id: " + id);
			mMainHandler.post(new Runnable() {

				@Override
				public void run() {
					listener.onConnectReceiverApError(Error.Network);
				}
			});
		}
	}

	@Override
	public void connectReceiver(final ApEntity selectedItem,
			final P2PPrepareSendResultListener listener) {
		mTaskFuture = mExecutorService.submit(new Runnable() {
			
			@Override
			public void run() { 
				android.os.Process.setThreadPriority(
						android.os.Process.THREAD_PRIORITY_BACKGROUND);

				doConnectReceiver(selectedItem, listener);
			}
		});
	}

	/**
	 * Finds the hotspot's address from DHCP, polls until this device has its own address, then
	 * drives a non-blocking socket to serverIp:9101 through connect, write and read with a
	 * Selector.
	 */
	final void doConnectReceiver(
			final ApEntity selectedItem,
			final P2PPrepareSendResultListener listener) {
		LOGGER.debug("正在连接接收端...");

		final WifiManager wifiManager = WifiHelper2.getWifiManager(mContext);

		final DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		final String serverIp = Formatter.formatIpAddress(dhcpInfo.serverAddress);
		final String subnet = serverIp.substring(0,
				serverIp.lastIndexOf("."));
		LOGGER.debug("Wifi热点IP: %s，网段: %s", serverIp, subnet);

		String ownIp = null;
		// 等待本机从热点获取到IP
		while (true) {
			int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
			ownIp = Formatter.formatIpAddress(ipAddress);

			try {
				// The sleep comes before the address check, so even the first poll waits one
				// second, and it is also where an interrupt can cancel this stage.
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				LOGGER.debug("用户取消发送连接请求");

				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						listener.onConnectReceiverError(Error.Cancelled);
					}
				});
				return;
			}

			// A zero address means none is assigned yet, so polling continues every second with no
			// upper limit.
			if (ipAddress == 0) {
				continue;
			}
			LOGGER.debug("本机以太网IP：%s", ownIp);

			final Person mine = new Person();
			mine.setId(Build.ID);
			mine.setName(SecurityHelper.getCurrentShortUsername());
			mine.setIp(ownIp);

			final Person target = new Person();
			target.setName(selectedItem.getUsername());
			target.setIp(serverIp);

			SocketChannel socketChannel = null;
			LOGGER.debug("开始发送请求");
			try {
				socketChannel = SocketChannel.open();
				socketChannel.configureBlocking(false);
				// Non-blocking connect returns at once; completion is reported as OP_CONNECT and
				// finished by finishConnect.
				socketChannel.connect(new InetSocketAddress(serverIp, 9101));

				Selector selector = Selector.open();
				socketChannel.register(selector,
						SelectionKey.OP_CONNECT);

				ByteBuffer buffer = ByteBuffer.allocate(1024);

				// selectNow never blocks, so this loop spins; checking the interrupt flag on every
				// pass is how cancellation reaches it.
				while (true) {
					if (Thread.currentThread().isInterrupted()) {
						LOGGER.debug("用户取消发送连接请求");

						mMainHandler.post(new Runnable() {

							@Override
							public void run() {
								listener.onConnectReceiverError(Error.Cancelled);
							}
						});
						return;
					}
					if (selector.selectNow() > 0) {
						Set<SelectionKey> eventKeys = selector
								.selectedKeys();
						Iterator<SelectionKey> iterator = eventKeys
								.iterator();
						while (iterator.hasNext()) {
							final SelectionKey selectedKey = iterator
									.next();
							if (selectedKey.isConnectable()) {
								if (socketChannel.finishConnect()) {
									LOGGER.debug("通道已连接");

									// Registering again on the same selector replaces the interest
									// set, moving the channel from connect to write; a later call
									// moves it to read.
									socketChannel.register(selector,
											SelectionKey.OP_WRITE);
								}
							} else if (selectedKey.isWritable()) {
								LOGGER.debug("开始写入请求");

								byte[] bytes = PersonUtil.person2Byte(mine);
								// The first byte of the serialized Person is overwritten with
								// 0x04; a request of more than 1024 bytes makes put throw, which
								// ends up as a Network error.
								bytes[0] = 0x04;
								buffer.put(bytes);
								buffer.flip();

								// A non-blocking write may send only part of the buffer, so it
								// repeats until nothing remains.
								while (buffer.hasRemaining()) {
									socketChannel.write(buffer);
								}

								buffer.clear();
								LOGGER.debug("完成写入请求");

								socketChannel.register(selector,
										SelectionKey.OP_READ);
							} else if (selectedKey.isReadable()) {
								LOGGER.debug("开始接收响应");

								// One read only; -1 means the peer closed the channel.
								if (socketChannel.read(buffer) == -1) {
									throw new IOException("通道被对方关闭");
								}

								// array() starts at index 0 whatever the position, so bytes[0] is
								// the first byte received; anything but 0x06 fails the handshake.
								byte[] bytes = buffer.array();
								if (bytes[0] != 0x06) {
									throw new IOException("响应内容不正确");
								}
								LOGGER.debug("完成接收响应");
								LOGGER.debug("完成和接收端的握手");

								mMainHandler.post(new Runnable() {

									@Override
									public void run() {
										listener.onFinishConnectReceiver(mine,
												target);
									}
								});
								return;
							}
							// The selector never clears its selected set, so handled keys are
							// removed to keep them from being processed again.
							iterator.remove();
						}
					}
				}
			} catch (Exception e) {
				LOGGER.error(e, "TCP通道错误");

				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						listener.onConnectReceiverError(Error.Network);
					}
				});
			} finally {
				// Closes the channel on success, cancellation and error alike.
				if (socketChannel != null) {
					try {
						socketChannel.close();
					} catch (IOException e) {
					}
					LOGGER.debug("TCP通道已关闭");
				}
			}
			// The outer loop repeats only while waiting for an address; one socket attempt ends
			// this stage either way.
			break;
		}
	}

	@Override
	public boolean cancelCurrentTask(P2PPrepareSendResultListener listener) {
		boolean cancelled = false;
		if (mTaskFuture != null) {
			cancelled = mTaskFuture.cancel(true);
			LOGGER.debug("cancelCurrentTask: " + cancelled);
		}
		return cancelled;
	}

	/**
	 * Runs on the caller's thread, not the executor, so it cannot be cancelled; the extras mark
	 * the service as the sending side and carry both peers and the tasks.
	 */
	@Override
	public void startP2PService(String name,
							Bundle tasks,
							Person mine, 
							Person target,
							final P2PPrepareSendResultListener listener) {
		Context context = ApiEnvironment.getAppContext();

		Intent intent = new Intent(context, WifiTransferService.class);
		intent.putExtra("extras_id", name);
		intent.putExtra("extras_send", true);
		intent.putExtra("extras_tasks", tasks);
		intent.putExtra("extras_local", mine);
		intent.putExtra("extras_remote", target);
		context.startService(intent);
		LOGGER.debug("P2P服务已启动");

		mMainHandler.post(new Runnable() {

			@Override
			public void run() {
				listener.onP2PServiceStarted();
			}
		});
	}
	
	@Override
	protected void finalize() {
		mExecutorService.shutdownNow();
	}
}
