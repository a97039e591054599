/*
 * Resolves a host name and formats a one-line DNS diagnostic. resolveHostInfo times
 * InetAddress.getAllByName and returns a map with "remoteInet" (the addresses) and "useTime"
 * (elapsed ms as a string), or null when the host is unknown. resolveDomain joins the addresses
 * with commas and appends the time, and does a second lookup when no addresses came back and the
 * first took over 10 s. TcpConnectTester reuses resolveHostInfo for its address list.
 */
package com.cn21.b.network;

import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DnsResolver {

	public static String resolveDomain(String domain) {
		StringBuilder sb = new StringBuilder();

		String result = "";

		List<String> ipList = new ArrayList<String>();

		Map<String, Object> map = resolveHostInfo(domain);
		if (map == null)
			return "dns解析失败：Unknown Host!";

		String useTime = (String) map.get("useTime");
		InetAddress[] inetArr = (InetAddress[]) map.get("remoteInet");

		String useTimeStr = "";
		// Times over 5000 ms are shown in whole seconds by integer division: 7300 gives " (7s)",
		// while 4200 gives " (4200ms)".
		if (Integer.parseInt(useTime) > 5000)
			useTimeStr = " (" + Integer.parseInt(useTime) / 1000 + "s)";
		else
			useTimeStr = " (" + useTime + "ms)";

		if (inetArr != null) {
			for (InetAddress inet : inetArr) {
				ipList.add(inet.getHostAddress());
				result += (inet.getHostAddress() + ",");
			}
			// The substring drops the trailing comma left by the loop.
			sb.append("DNS解析结果:\t"
					+ result.substring(0, result.length() - 1) + useTimeStr);

		} else {

			// Only a slow empty lookup, over 10,000 ms, earns a retry; a fast one is reported as
			// failed straight away.
			if (Integer.parseInt(useTime) > 10000) {

				Map<String, Object> map2 = resolveHostInfo(domain);
				if (map2 == null)
					return "dns解析失败：Unknown Host!";

				String useTime2 = (String) map2.get("useTime");
				InetAddress[] inetArr2 = (InetAddress[]) map2
						.get("remoteInet");

				String useTimeStr2 = "";
				if (Integer.parseInt(useTime2) > 5000)
					useTimeStr2 = " (" + Integer.parseInt(useTime2) / 1000
							+ "s)";
				else
					useTimeStr2 = " (" + useTime2 + "ms)";

				if (inetArr2 != null) {
					for (InetAddress inet : inetArr2) {
						ipList.add(inet.getHostAddress());
						// result is still empty here, because the first pass produced no
						// addresses.
						result += (inet.getHostAddress() + ",");
					}
					sb.append("DNS解析结果:\t"
							+ result.substring(0, result.length() - 1)
							+ useTimeStr2);

				} else {

					sb.append("DNS解析结果:\t解析失败" + useTimeStr2);

				}

			} else {
				sb.append("DNS解析结果:\t解析失败" + useTimeStr);
			}

		}

		Log.i("DNSUtil", domain + " dns resolve complete.");

		return sb.toString();

	}

	/**
	 * 根据域名获取对应的ip集合
	 * 
	 * @param addr 域名
	 * @return ip集合及解析耗时，域名无法解析时返回null
	 */
	public static Map<String, Object> resolveHostInfo(String addr) {

		Map<String, Object> map = new HashMap<String, Object>();

		InetAddress[] mRemoteInets = null;

		String useTime = null;

		long startTime = 0;

		try {
			startTime = System.currentTimeMillis();

			mRemoteInets = InetAddress.getAllByName(addr);

			// useTime stays null when no array comes back, so callers parsing it would fail.
			if (mRemoteInets != null)
				useTime = "" + (System.currentTimeMillis() - startTime);

		} catch (UnknownHostException e) {

			useTime = "" + (System.currentTimeMillis() - startTime);
			mRemoteInets = null;

			Log.w("DNSUtil",
					"getDomainIp failed: \n" + Log.getStackTraceString(e.getCause()));
			// The finally block still fills the map, but null is what the caller receives.
			return null;
		} finally {

			map.put("remoteInet", mRemoteInets);
			map.put("useTime", useTime);
		}

		return map;

	}

}
