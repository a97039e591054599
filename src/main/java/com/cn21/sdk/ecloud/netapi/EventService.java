package com.cn21.sdk.ecloud.netapi;

import android.content.Context;

import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;

import java.util.HashMap;

/**
 * Collects the app's events ("flow", "action", "config") for the SDK's periodic report.
 */
public interface EventService extends ECloudService<BasicServiceParams> {

	/**
	 * Records one event.
	 * @param eventId "flow", "action" or "config"
	 * @param subEventId the action or config key; needed for "action" and "config"
	 * @param map the event's values
	 */
	void onEvent(Context context, String eventId, String subEventId, HashMap<String, String> map)
			throws IllegalArgumentException;
}
