/*
 * Runs DNS, ping, socket-connect and trace-route probes against one host, in that order. The runs
 * go on a single-thread executor shared by all instances, and each result line goes to the UED
 * agent's key-path log. Every probe result is published as progress, so it is reported when that
 * probe finishes, not after all four. Nothing is sent when AppConfig.enableUpdateCheck is false.
 */
package com.cn21.ecloud.diagnostics;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.network.diagnosis.DnsProbe;
import com.cn21.network.diagnosis.PingProbe;
import com.cn21.network.diagnosis.SocketConnectProbe;
import com.cn21.network.diagnosis.TraceRouteProbe;
import com.cn21.common.util.AsyncJob;
import com.cn21.ued.apm.util.UEDAgent;

import java.util.concurrent.Executor;

public class NetworkDiagnostics {

	class DiagnosticTask extends AsyncJob<Void, String, String> {
		
		private void probeHost(String host) {
			publishProgress("[DNS]" + host + ":" + DnsProbe.probe(host));
			publishProgress("[Ping]" + host + ":" + PingProbe.probe(host));
			publishProgress("[SocketConnect]" + host + ":" + SocketConnectProbe.probe(host));
			publishProgress("[TraceRoute]" + host + ":" + TraceRouteProbe.probe(host));
		}
		
		@Override
		protected String doInBackground(Void... params) {
			probeHost("portal.example");
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			logProgress(values);
		}
		
		protected void logProgress(String... values) {
			// Each publishProgress call passes exactly one string, so only the first value is
			// read.
			String log = values[0];
			if(log != null)
				reportLog(log);
		}
	}
	
	/**
	 * Static, so concurrent runDiagnostics calls queue up and probe one after another on the same
	 * thread.
	 */
	private static final Executor executor = 
			ThreadPools.newExecutor(1, "networkReportUx");
	
	private void reportLog(String log) {
		if (AppConfig.enableUpdateCheck) {
			UEDAgent.trackKeyPathLog(AppPreferences.getUserName(ApplicationEx.app), "网络诊断信息", log);
		}
	}
	
	public void runDiagnostics() {
		new DiagnosticTask().executeOnExecutor(executor);
	}

}
