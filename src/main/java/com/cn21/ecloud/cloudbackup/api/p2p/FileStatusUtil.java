/*
 * Converts a WifiResponse to and from JSON bytes with Gson and logs the JSON in both directions.
 * Each direction returns null for null input.
 */
package com.cn21.ecloud.cloudbackup.api.p2p;

import com.cn21.ecloud.cloudbackup.api.p2p.model.WifiResponse;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class FileStatusUtil {
    
    private static final Logger LOGGER = LoggerFactory.getLogger();
    
	public static byte[] status2Byte(WifiResponse fileStatus) {
		if (fileStatus != null) {
		    LOGGER.debug("Searialize file status");
		    Gson gson = new Gson();
			String json = gson.toJson(fileStatus);
			LOGGER.debug(json);
			// getBytes uses the platform default charset; on Android that is UTF-8, matching the
			// UTF-8 decode in byte2Status.
			return json.getBytes();
		}
		return null;
	}
	
	public static WifiResponse byte2Status(byte[] data) {
		if (data != null) {
			WifiResponse fileStatus = null;
			try {
				// trim removes characters up to and including space, so leading or trailing NUL
				// padding is dropped before Gson parses.
				String json = new String(data, "UTF-8").trim();
				LOGGER.debug("Formatting file status");
				LOGGER.debug(json);
				Gson gson = new Gson();
				fileStatus = gson.fromJson(json, WifiResponse.class);
				// Gson returns null for an empty document, so the count is logged only when an
				// object was parsed.
				if (fileStatus != null) {
					LOGGER.debug("weight: " + fileStatus.getCount());
				}
			} catch (UnsupportedEncodingException e) {
			    // UTF-8 is a required charset, so this branch only logs and leaves fileStatus
			    // null.
			    LOGGER.error(e);
			}
			return fileStatus;
		} else {
			return null;
		}
	}
}
