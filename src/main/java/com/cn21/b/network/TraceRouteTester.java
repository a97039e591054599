/*
 * Builds a traceroute-style report by running the system ping with a growing TTL. For each hop,
 * runTraceRoute sends one packet. A router reply ("From <ip>") is pinged three more times by
 * pingHost to collect round-trip times, and the TTL rises by one. A reply from the target itself
 * ends the trace, and unrecognised output prints asterisks before trying the next TTL. The loop
 * also stops at TTL 30, on error-stream output, on empty output or on an exception.
 */
package com.cn21.b.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TraceRouteTester {

	/**
	 * Holds the host and the current TTL, which runTraceRoute advances hop by hop.
	 */
	private static class TraceRouteOptions {

		private final String host;
		private int ttl;

		public TraceRouteOptions(String host, int ttl) {
			super();
			this.host = host;
			this.ttl = ttl;
		}

		public int getTtl() {
			return ttl;
		}

		public void setTtl(int ttl) {
			this.ttl = ttl;
		}

		public String getHost() {
			return host;
		}

	}

	private static String runTraceRoute(final TraceRouteOptions options) {
		boolean finish = false;
		String line;
		Process process = null;
		BufferedReader successReader = null;
		BufferedReader errorReader = null;

		StringBuilder sb = new StringBuilder();
		StringBuilder errorSb = new StringBuilder();

		// The lookbehind captures the dotted IPv4 address that follows "From ", which is a
		// router's TTL-exceeded reply.
		final Pattern pingResultPattern = Pattern
				.compile("(?<=From )(?:[0-9]{1,3}\\.){3}[0-9]{1,3}");
		// Captures the text between "from " and ": icmp_seq=1 ttl=", meaning the target answered
		// the single packet itself.
		final Pattern pingResultPattern1 = Pattern
				.compile("(?<=from ).*(?=: icmp_seq=1 ttl=)");
		// The lazy match stops at the first "ms", so "time=12.3 ms" yields "12.3 ms".
		final Pattern pingTimePattern = Pattern.compile("(?<=time=).*?ms");

		// traceRoute starts at TTL 1, so at most 29 hops are tried.
		while (!finish && options.getTtl() < 30) {

			// -c 1 sends one packet and -t sets its TTL.
			String cmd = "ping -c 1 -t " + options.getTtl() + " "
					+ options.getHost();
			try {
				process = Runtime.getRuntime().exec(cmd);
				successReader = new BufferedReader(new InputStreamReader(
						process.getInputStream()));
				errorReader = new BufferedReader(new InputStreamReader(
						process.getErrorStream()));

				String ttlResult = "";

				// Lines are joined without separators, so the patterns run over a single string.
				while ((line = successReader.readLine()) != null) {
					ttlResult += line;
				}

				// errorSb is never reset, but any text in it ends the loop after this pass.
				while ((line = errorReader.readLine()) != null) {
					errorSb.append(line + " ");
				}

				successReader.close();
				errorReader.close();

				process.waitFor();
				// -----------------------------遍历结果选取路线信息
				sb.append(options.getTtl()).append("  ");
				// grep 1个ping包
				if (!errorSb.toString().isEmpty()) {
					// host域名错误或者因为网络异常导致的解析失败，错误统一返回

					sb.append("unknown host or network error")
							.append("\n");
					finish = true;
				}
				// 存在结果
				Matcher m = pingResultPattern.matcher(ttlResult);
				// Checked even after an error line, so a router hop can still be appended before
				// the loop exits.
				if (m.find()) {
					String group = m.group();
					sb.append(group).append("\t\t");
					String pingResult = pingHost(group);

					// An empty follow-up ping means no output came back at all, and the trace is
					// treated as failed.
					if (pingResult.length() == 0) {
						// host域名错误或者因为网络异常导致的解析失败，错误统一返回
						Log.e("TraceRouteUtil",
								"traceroute--unknown host or network error");
						sb.append("unknown host or network error");
						finish = true;

					} else {
						Matcher matchTime = pingTimePattern
								.matcher(pingResult);
						if (pingResult.contains("time=")) {
							// Each round-trip time from the three follow-up pings is appended; a
							// reply without "time=" gets a single asterisk.
							while (matchTime.find()) {
								sb.append(matchTime.group()).append("  ");
							}
						} else {
							sb.append("*").append("  ");
						}
						sb.append("\n");
						options.setTtl(options.getTtl() + 1);
						// 要增加1个主机ttl，以进入下一次的循环
					}

				} else {
					// 目标主机直接回复，追踪结束
					m = pingResultPattern1.matcher(ttlResult);
					if (m.find()) {
						String group = m.group();
						sb.append(group).append("\t\t");
						String pingResult = pingHost(group);
						Matcher matchTime = pingTimePattern
								.matcher(pingResult);
						if (pingResult.contains("time=")) {
							while (matchTime.find()) {
								sb.append(matchTime.group()).append("  ");
							}
						} else {
							sb.append("*").append("  ");
						}
						sb.append("\n");
						finish = true;
					} else if (ttlResult.length() == 0) {
						Log.e("TraceRouteUtil",
								"traceroute--unknown host or network error\t");
						// host域名错误或者因为网络异常导致的解析失败，错误统一返回
						sb.append("unknown host or network error");
						finish = true;

					} else {
						// 未匹配到 认为是连接不上，增加TTL继续找
						sb.append("*").append("\t\t");
						sb.append("*").append("  ");
						sb.append("\n");
						options.setTtl(options.getTtl() + 1);
					}

				}

			} catch (Exception ex) {
				// Any exception, for example from exec, ends the trace with whatever lines were
				// already built.
				ex.printStackTrace();
				finish = true;
			} finally {
				if (process != null) {
					try {
						// Each hop's ping process is destroyed before the next one starts.
						process.destroy();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return sb.toString();

	}

	public static String traceRoute(String host) {

		TraceRouteOptions traceRouteOption = new TraceRouteOptions(host, 1);
		String traceRoute = runTraceRoute(traceRouteOption);

		Log.i("TraceRouteUtil", host + " traceroute detection complete");

		return traceRoute;

	}

	/**
	 * Runs ping -c 3 against ip and returns its standard output joined into one string, which is
	 * empty if nothing was read before an exception.
	 */
	private static String pingHost(String ip) {
		BufferedReader successReader = null;
		String line = "";
		String pingResult = "";
		Process process = null;

		String pingcmd = "ping -c 3 " + ip;
		try {
			process = Runtime.getRuntime().exec(pingcmd);
			successReader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			while ((line = successReader.readLine()) != null) {
				pingResult += line;
			}
			successReader.close();
			process.waitFor();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (successReader != null) {
					successReader.close();
				}
				if (process != null) {
					process.destroy();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return pingResult;
	}

}
