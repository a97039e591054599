package com.cn21.ecloud.cloudbackup.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.cn21.ecloud.cloudbackup.adapter.PersonAdapter;
import com.cn21.ecloud.cloudbackup.api.p2p.model.Person;
import com.cn21.ecloud.cloudbackup.api.p2p2.ApEntity;
import com.cn21.ecloud.cloudbackup.api.p2p2.WifiHelper2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 接收端搜索发送端开启的天翼云传输热点（SSID为 ECLOUD-用户帐号），把找到的发送端列在界面上。
 * 每个热点一行：名称为热点所属的用户帐号，ID为热点的SSID。
 */
class ScanUserTask extends AsyncTask<Void, Void, ArrayList<Person>> {

	/**
	 * Longest wait for the scan results, in milliseconds.
	 */
	private static final long SCAN_TIMEOUT = 10000;

	final WifiPassiveActivity activity;

	ScanUserTask(WifiPassiveActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.scanning = true;
	}

	@Override
	protected ArrayList<Person> doInBackground(Void... params) {
		WifiManager wifiManager = WifiHelper2.getWifiManager(activity);
		final CountDownLatch latch = new CountDownLatch(1);
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				latch.countDown();
			}
		};
		activity.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		try {
			wifiManager.startScan();
			// On a timeout the results scanned so far are used.
			latch.await(SCAN_TIMEOUT, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			WifiPassiveActivity.LOGGER.debug("取消搜索发送端");
		} finally {
			activity.unregisterReceiver(receiver);
		}

		ArrayList<Person> persons = new ArrayList<Person>();
		List<ScanResult> results = wifiManager.getScanResults();
		if (results != null) {
			List<String> found = new ArrayList<String>();
			for (ScanResult scan : results) {
				if (ApEntity.isEcloudTransferWifiAp(scan.SSID) && !found.contains(scan.SSID)) {
					found.add(scan.SSID);
					ApEntity ap = new ApEntity(scan.SSID);
					Person person = new Person();
					person.setId(ap.getSsid());
					person.setName(ap.getUsername());
					person.setTimeStamp(System.currentTimeMillis());
					persons.add(person);
				}
			}
		}
		return persons;
	}

	@Override
	protected void onPostExecute(ArrayList<Person> persons) {
		activity.scanning = false;
		if (activity.isFinishing()) {
			return;
		}
		activity.adapter = new PersonAdapter(activity);
		activity.adapter.setPersons(persons);
		activity.personList.setAdapter(activity.adapter);
		activity.showScanResult();
	}
}
