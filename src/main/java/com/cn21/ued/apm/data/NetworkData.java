/*
 * Turns one map of raw network measurements into a Network.NetworkInfo message and appends it to
 * the shared UedApplicaionData.networkQueue. The single static method reads each known key and
 * parses any value that is present through its string form. A missing key is marked inside the
 * method with -1, or with null for string keys. Only fields whose parsed value differs from that
 * marker, or whose string is not blank, are set on the builder, so absent keys stay unset. Nothing
 * is built unless UedApplicaionData.deviceId is non-blank, and the append happens while holding
 * the queue's monitor.
 */
package com.cn21.ued.apm.data;

import android.content.Context;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.pbmodel.data.Network;
import com.cn21.ued.apm.util.ApmUtils;
import com.cn21.ued.apm.util.logging.LogUtil2;

import java.util.Map;

/**
 * Holds no instance state; all work happens in the static enqueue method, which reads and writes
 * static fields of UedApplicaionData.
 */
public class NetworkData {

	private static String TAG = "NetWorkData";

	/**
	 * 网络监控信息组装,并加入到队列中
	 *
	 * @param networkMap 网络监控参数
	 */
	public static void enqueueNetworkInfo(Context context,
			Map<String, Object> networkMap) {

		// With a blank deviceId the method logs and returns before touching networkMap, so no
		// message is queued and no value is parsed.
		if (ApmUtils.isBlank(UedApplicaionData.deviceId)) {
			LogUtil2.logWarn(TAG, "------> session为空，NetWorkData 加入队列失效 ！");
			return;
		}
		// 缺失的参数统一记为 -1 或 null
		long operaTime ;
		if ((networkMap.get("operaTime") == null)) {
			operaTime = -1;
		} else {
			
			// Numeric keys are parsed by concatenating the value with an empty string and calling
			// Long, Integer or Double.valueOf. The stored object can therefore be anything whose
			// toString is a plain number: an Integer 42 or a String "42" both give 42. A Double
			// 42.0 read by Integer.valueOf throws NumberFormatException, which leaves the method
			// before anything is queued.
			operaTime = Long.valueOf(networkMap.get("operaTime") + "");
		}
		
		String sessionId;
		if ((networkMap.get("sessionId") == null)) {
			sessionId = null;
		} else {
			
			// String keys keep null when absent; any present object becomes its toString text and
			// is later filtered only by ApmUtils.isBlank.
			sessionId = networkMap.get("sessionId") + "";
		}
		
		int networkType;
		if ((networkMap.get("networkType") == null)) {
			networkType = -1;
		} else {
			
			networkType = Integer.valueOf(networkMap.get("networkType") + "");
		}
		
		int signalType;
		if ((networkMap.get("signalType") == null)) {
			signalType = -1;
		} else {
			
			signalType = Integer.valueOf(networkMap.get("signalType") + "");
		}
		
		int strength;
		if ((networkMap.get("strength") == null)) {
			strength = -1;
		} else {
			
			// A key whose value really is -1 cannot be told apart from a missing key: strength =
			// -1 parses to -1 and is skipped when the builder is filled.
			strength = Integer.valueOf(networkMap.get("strength") + "");
		}
		
		int lac;
		if ((networkMap.get("LAC") == null)) {
			lac = -1;
		} else {
			
			// Map keys are case-sensitive, so this reads only "LAC" (and below "CID", "cdmaSID");
			// a map using "lac" would leave the value at -1.
			lac = Integer.valueOf(networkMap.get("LAC") + "");
		}
		
		int cid;
		if ((networkMap.get("CID") == null)) {
			cid = -1;
		} else {
			
			cid = Integer.valueOf(networkMap.get("CID") + "");
		}
		
		int cdmaSid;
		if ((networkMap.get("cdmaSID") == null)) {
			cdmaSid = -1;
		} else {
			
			cdmaSid = Integer.valueOf(networkMap.get("cdmaSID") + "");
		}
		
		int cdmaNid;
		if ((networkMap.get("cdmaNID") == null)) {
			cdmaNid = -1;
		} else {
			
			cdmaNid = Integer.valueOf(networkMap.get("cdmaNID") + "");
		}
		
		int ltePci;
		if ((networkMap.get("ltePCI") == null)) {
			ltePci = -1;
		} else {	
			ltePci = Integer.valueOf(networkMap.get("ltePCI") + "");
		}
		
		int lteSinr;
		if ((networkMap.get("lteSINR") == null)) {
			lteSinr = -1;
		} else {	
			lteSinr = Integer.valueOf(networkMap.get("lteSINR") + "");
		}
		
		int lteRsrp ;
		if ((networkMap.get("lteRSRP") == null)) {
			lteRsrp = -1;
		} else {
			lteRsrp = Integer.valueOf(networkMap.get("lteRSRP") + "");
		}
		
		int lteRsrq;
		if ((networkMap.get("lteRSRQ") == null)) {
			lteRsrq = -1;
		} else {	
			lteRsrq = Integer.valueOf(networkMap.get("lteRSRQ") + "");
		}
		
		int lteRssnr;
		if ((networkMap.get("lteRSSNR") == null)) {
			lteRssnr = -1;
		} else {	
			lteRssnr = Integer.valueOf(networkMap.get("lteRSSNR") + "");
		}
		
		int lteCqi;
		if ((networkMap.get("lteCQI") == null)) {
			lteCqi = -1;
		} else {	
			lteCqi = Integer.valueOf(networkMap.get("lteCQI") + "");
		}
		
		long calTime;
		if ((networkMap.get("calTime") == null)) {
			calTime = -1;
		} else {	
			calTime = Long.valueOf(networkMap.get("calTime") + "");
		}
		
		long bad4GTime;
		if ((networkMap.get("bad4GTime") == null)) {
			bad4GTime = -1;
		} else {	
			bad4GTime = Long.valueOf(networkMap.get("bad4GTime") + "");
		}
		
		long good4GTime;
		if ((networkMap.get("good4GTime") == null)) {
			good4GTime = -1;
		} else {	
			good4GTime = Long.valueOf(networkMap.get("good4GTime") + "");
		}
		
		long off4GTime;
		if ((networkMap.get("off4GTime") == null)) {
			off4GTime = -1;
		} else {	
			off4GTime = Long.valueOf(networkMap.get("off4GTime") + "");
		}
		
		int off4GTimes;
		if ((networkMap.get("off4GTimes") == null)) {
			off4GTimes = -1;
		} else {	
			off4GTimes = Integer.valueOf(networkMap.get("off4GTimes") + "");
		}

		int offType;
		if ((networkMap.get("offType") == null)) {
			offType = -1;
		} else {	
			offType = Integer.valueOf(networkMap.get("offType") + "");
		}
		
		long totalUpTraffic;
		if ((networkMap.get("totalUpTraffic") == null)) {
			totalUpTraffic = -1;
		} else {	
			totalUpTraffic = Long.valueOf(networkMap.get("totalUpTraffic") + "");
		}
		
		long totalDownTraffic;
		if ((networkMap.get("totalDownTraffic") == null)) {
			totalDownTraffic = -1;
		} else {	
			totalDownTraffic = Long.valueOf(networkMap.get("totalDownTraffic") + "");
		}
		
		long wifiUpTraffic;
		if ((networkMap.get("wifiUpTraffic") == null)) {
			wifiUpTraffic = -1;
		} else {	
			wifiUpTraffic = Long.valueOf(networkMap.get("wifiUpTraffic") + "");
		}
		
		long wifiDownTraffic;
		if ((networkMap.get("wifiDownTraffic") == null)) {
			wifiDownTraffic = -1;
		} else {	
			wifiDownTraffic = Long.valueOf(networkMap.get("wifiDownTraffic") + "");
		}
		
		long mobileUpTraffic;
		if ((networkMap.get("mobileUpTraffic") == null)) {
			mobileUpTraffic = -1;
		} else {	
			mobileUpTraffic = Long.valueOf(networkMap.get("mobileUpTraffic") + "");
		}
		
		long mobileDownTraffic;
		if ((networkMap.get("mobileDownTraffic") == null)) {
			mobileDownTraffic = -1;
		} else {	
			mobileDownTraffic = Long.valueOf(networkMap.get("mobileDownTraffic") + "");
		}
		
		long mobileUpTraffic2G;
		if ((networkMap.get("mobileUpTraffic2G") == null)) {
			mobileUpTraffic2G = -1;
		} else {	
			mobileUpTraffic2G = Long.valueOf(networkMap.get("mobileUpTraffic2G") + "");
		}
		
		long mobileDownTraffic2G;
		if ((networkMap.get("mobileDownTraffic2G") == null)) {
			mobileDownTraffic2G = -1;
		} else {
			mobileDownTraffic2G = Long.valueOf(networkMap.get("mobileDownTraffic2G") + "");
		}
		
		long mobileUpTraffic3G;
		if ((networkMap.get("mobileUpTraffic3G") == null)) {
			mobileUpTraffic3G = -1;
		} else {	
			mobileUpTraffic3G = Long.valueOf(networkMap.get("mobileUpTraffic3G") + "");
		}
		
		long mobileDownTraffic3G;
		if ((networkMap.get("mobileDownTraffic3G") == null)) {
			mobileDownTraffic3G = -1;
		} else {	
			mobileDownTraffic3G = Long.valueOf(networkMap.get("mobileDownTraffic3G") + "");
		}
		
		long mobileUpTraffic4G;
		if ((networkMap.get("mobileUpTraffic4G") == null)) {
			mobileUpTraffic4G = -1;
		} else {	
			mobileUpTraffic4G = Long.valueOf(networkMap.get("mobileUpTraffic4G") + "");
		}
		
		long mobileDownTraffic4G;
		if ((networkMap.get("mobileDownTraffic4G") == null)) {
			mobileDownTraffic4G = -1;
		} else {
			mobileDownTraffic4G = Long.valueOf(networkMap.get("mobileDownTraffic4G") + "");
		}
		
		long connectTime;
		if ((networkMap.get("connectTime") == null)) {
			connectTime = -1;
		} else {
			connectTime = Long.valueOf(networkMap.get("connectTime") + "");
		}
		
		double speed;
		if ((networkMap.get("speed") == null)) {
			speed = -1;
		} else {	
			// speed is a double compared with -1 exactly, so only -1.0 counts as missing; 0.5 or
			// -1.5 are both kept.
			speed = Double.valueOf(networkMap.get("speed") + "");
		}		

		

		String wifiBssid;
		if ((networkMap.get("wifiBssid") == null)) {
			wifiBssid = null;
		} else {	
			wifiBssid = networkMap.get("wifiBssid") + "";
		}

		int wifiLinkSpeed;
		if ((networkMap.get("wifiLinkSpeed") == null)) {
			wifiLinkSpeed = -1;
		} else {	
			wifiLinkSpeed = Integer.valueOf(networkMap.get("wifiLinkSpeed") + "");
		}
				
		String wifiSsid;
		if ((networkMap.get("wifiSsid") == null)) {
			wifiSsid = null;
		} else {	
			wifiSsid = networkMap.get("wifiSsid") + "";
		}

		int wifiRssi;
		if ((networkMap.get("wifiRssi") == null)) {
			wifiRssi = -1;
		} else {	
			wifiRssi = Integer.valueOf(networkMap.get("wifiRssi") + "");
		}			

		int wifiNetworkId;
		if ((networkMap.get("wifiNetworkId") == null)) {
			wifiNetworkId = -1;
		} else {	
			wifiNetworkId = Integer.valueOf(networkMap.get("wifiNetworkId") + "");
		}		

		int wifiFrequency;
		if ((networkMap.get("wifiFrequency") == null)) {
			wifiFrequency = -1;
		} else {	
			wifiFrequency = Integer.valueOf(networkMap.get("wifiFrequency") + "");
		}	
		
		
		// An SSID reported as the literal <unknown ssid>, in any letter case, is treated like a
		// missing SSID, so no SSID field is set for it.
		if(wifiSsid != null && wifiSsid.equalsIgnoreCase("<unknown ssid>")){
			wifiSsid = null;
		}
		
		// net的维度值都会加入这里
		Network.NetworkInfo.Builder builder = Network.NetworkInfo
				.newBuilder();

		// 值都定义在这里，如果想加其他的类型，在这里加
		// 整型字段
		if (-1 != networkType) {
			// Each int field is set only when it differs from the -1 marker; fields that match it
			// are simply never set on the builder.
			builder.setNetworkType(networkType);
		}
		
		if (-1 != signalType) {
			builder.setSignalType(signalType);
		}
		
		if (-1 != strength) {
			builder.setStrength(strength);
		}
		
		if (-1 != offType) {
			builder.setOffType(offType);
		}
		
		if (-1 != lac) {
			builder.setLAC(lac);
		}
		
		if (-1 != cid) {
			builder.setCID(cid);
		}
		
		if (-1 != cdmaSid) {
			builder.setCdmaSID(cdmaSid);
		}
		
		if (-1 != cdmaNid) {
			builder.setCdmaNID(cdmaNid);
		}
		
		if (-1 != ltePci) {
			builder.setLtePCI(ltePci);
		}
		
		if (-1 != lteSinr) {
			builder.setLteSINR(lteSinr);
		}
		
		if (-1 != lteRsrp) {
			builder.setLteRSRP(lteRsrp);
		}
		
		if (-1 != lteRsrq) {
			builder.setLteRSRQ(lteRsrq);
		}

		if (-1 != lteRssnr) {
			builder.setLteRSSNR(lteRssnr);
		}
		
		if (-1 != lteCqi) {
			builder.setLteCQI(lteCqi);
		}
		
		if (-1 != off4GTimes) {
			builder.setOff4GTimes(off4GTimes);
		}
		
		if (-1 != wifiLinkSpeed) {
			builder.setWifiLindSpeed(wifiLinkSpeed);
		}

		if (-1 != wifiRssi) {
			builder.setWifiRssi(wifiRssi);
		}		

		if (-1 != wifiNetworkId) {
			builder.setWifiNetworkID(wifiNetworkId);
		}

		if (-1 != wifiFrequency) {
			builder.setWifiFrequency(wifiFrequency);
		}
		
		// long型字段
		if (-1 != connectTime) {
			// Long fields follow the same rule, so a traffic counter of 0 is still set; only -1 is
			// excluded.
			builder.setConnectTime(connectTime);
		}		

		if (-1 != good4GTime) {
			builder.setGood4GTime(good4GTime);
		}			

		if (-1 != bad4GTime) {
			builder.setBad4GTime(bad4GTime);
		}
		
		if (-1 != calTime) {
			builder.setCalTime(calTime);
		}	
		
		if (-1 != off4GTime) {
			builder.setOff4GTime(off4GTime);
		}			

		if (-1 != totalUpTraffic) {
			builder.setTotalUpTraffic(totalUpTraffic);
		}

		if (-1 != totalDownTraffic) {
			builder.setTotalDownTraffic(totalDownTraffic);
		}			

		if (-1 != wifiUpTraffic) {
			builder.setWifiUpTraffic(wifiUpTraffic);
		}

		if (-1 != wifiDownTraffic) {
			builder.setWifiDownTraffic(wifiDownTraffic);
		}

		if (-1 != mobileUpTraffic) {
			builder.setMobileUpTraffic(mobileUpTraffic);
		}

		if (-1 != mobileDownTraffic) {
			builder.setMobileDownTraffic(mobileDownTraffic);
		}

		if (-1 != mobileUpTraffic2G) {
			builder.setMobileUpTraffic2G(mobileUpTraffic2G);
		}

		if (-1 != mobileDownTraffic2G) {
			builder.setMobileDownTraffic2G(mobileDownTraffic2G);
		}

		if (-1 != mobileUpTraffic3G) {
			builder.setMobileUpTraffic3G(mobileUpTraffic3G);
		}

		if (-1 != mobileDownTraffic3G) {
			builder.setMobileDownTraffic3G(mobileDownTraffic3G);
		}

		if (-1 != mobileUpTraffic4G) {
			builder.setMobileUpTraffic4G(mobileUpTraffic4G);
		}

		if (-1 != mobileDownTraffic4G) {
			builder.setMobileDownTraffic4G(mobileDownTraffic4G);
		}			

		// 公共字段
		if (-1 != operaTime) {
			// Only operaTime is passed through ApmUtils.addServerDelta before being stored; the
			// other time values such as connectTime and calTime go in as parsed.
			builder.setOperaTime(ApmUtils.addServerDelta(operaTime));
		}
		// 其他字段
		if (-1 != speed) {
			builder.setSpeed(speed);
		}	
		// String fields are filtered with ApmUtils.isBlank rather than the -1 test.
		if ((!ApmUtils.isBlank(wifiBssid))) {
			builder.setWifiBssid(wifiBssid);
		}	

		if ((!ApmUtils.isBlank(wifiSsid))) {
			builder.setWifiSSid(wifiSsid);
		}			

		if ((!ApmUtils.isBlank(sessionId))) {
			// sid comes from the map's sessionId key, not from deviceId, even though deviceId is
			// what the opening check tested.
			builder.setSid(sessionId);
		}

		// userID is filled from UedApplicaionData.lastPage, static state read at enqueue time, so
		// its value depends on what other code last stored there.
		if ((!ApmUtils.isBlank(UedApplicaionData.lastPage))) {
			builder.setUserID(UedApplicaionData.lastPage);
		}
		
		// 创建实体，加入队列
		synchronized (UedApplicaionData.networkQueue) {
			// The add and the size read for the log both run while holding the lock on the queue.
			// Code that synchronizes on the same queue object therefore sees the append and the
			// logged size together.
			UedApplicaionData.networkQueue.add(builder.build());
			LogUtil2.logWarn("Queue",
					"------> Queue 插入一条 network:" + UedApplicaionData.networkQueue.size());
		}

	}

	
}
