/*
 * Adds handling for status 601, which means the client must wait, on top of DefaultStatusHandler;
 * every other code follows the default rules.
 */
package com.cn21.ecloud.netapi.transport;

import com.cn21.ecloud.analysis.WaitingTimeHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.io.InputStream;

public class WaitingStatusHandler extends DefaultStatusHandler{
	@Override
	public boolean handleStatusCode(int statusCode, InputStream baseInputStream, boolean isJsonResponse) throws ECloudResponseException{
		if(statusCode == 601){
			WaitingTimeHandler wth = new WaitingTimeHandler();
			XmlParsers.parser(wth, baseInputStream);
			// A successful parse puts "waiting_time" in the exception's bundle, or -1 when no
			// waiting message was parsed. A failed parse throws the parsed error without a status
			// code.
			if(wth.succeeded()) {
				long co;
				if(wth.waitingMessage != null) {
					co = wth.waitingMessage.waitingTime;
				} else {
					co = -1;
				}
				ECloudResponseException e = new ECloudResponseException("need waiting", statusCode);
				e.getBundle().putLong("waiting_time", co);//需要等待
				throw e;
			} else {
				throw new ECloudResponseException(wth.errorMessage.mCode, wth.errorMessage.mMessage);
			}
		}else{
			return super.handleStatusCode(statusCode, baseInputStream, isJsonResponse);
		}
	}
}
