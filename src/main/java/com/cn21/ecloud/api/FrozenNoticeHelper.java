/*
 * Shows a non-cancellable confirmation dialog whose text is either the caller's normal tip or,
 * during a configured freeze window, the freeze message. loadFrozenConfig reads the
 * "group_space_frozen" entry from ConfigInitializer and parses its paramlist JSON. isFrozen then
 * checks that a message exists and that the current time lies between fromTime and toTime. Any
 * missing entry or parsing failure falls back to the normal tip.
 */
package com.cn21.ecloud.api;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.ConfigInfo;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;

import org.json.JSONObject;

public class FrozenNoticeHelper {

	public static void showFrozenDialog(Context context, String normalTip) {
		String msg = normalTip;
		FrozenConfig frozenConfig = loadFrozenConfig();
		if (isFrozen(frozenConfig)) {
			msg = frozenConfig.frozenMsg;
		}

		ConfirmDialog dialog = new ConfirmDialog(context);
		// The back key cannot close the dialog; only the confirm button dismisses it.
		dialog.setCancelable(false);
		dialog.setTitleColor(context.getResources().getColor(R.color.share_tab_textColor_unselected));
		dialog.setContent(null, msg, null);
		dialog.setConfirmButton("确定", new DismissClickListener(dialog));
		dialog.show();
	}

	private static FrozenConfig loadFrozenConfig() {
		FrozenConfig frozenConfig = null;

		ConfigInfo configInfo = ConfigInitializer.findConfigById("group_space_frozen");
		if (configInfo != null) {
			try {
				// The config is created before parsing, so if the JSON fails to parse, frozenMsg
				// stays null and isFrozen returns false.
				frozenConfig = new FrozenConfig();
				frozenConfig.version = configInfo.version;
				frozenConfig.type = configInfo.type;

				JSONObject jsonParam = new JSONObject(configInfo.paramlist);
				// optString returns an empty string for a missing key, which isFrozen treats the
				// same as having no message.
				frozenConfig.id = jsonParam.optString("id");
				frozenConfig.fromTime = jsonParam.optString("fromTime");
				frozenConfig.toTime = jsonParam.optString("toTime");
				frozenConfig.frozenMsg = jsonParam.optString("frozen_msg");
			} catch (Exception e) {
				CommonUtils.logException(e);
			}
		}

		return frozenConfig;
	}

	private static boolean isFrozen(FrozenConfig frozenConfig) {
		try {
			boolean isFrozen = false;
			if (frozenConfig != null && !TextUtils.isEmpty(frozenConfig.frozenMsg)) {
				// Any failure while converting either time, including a null date, ends in the
				// catch below and counts as not frozen.
				long fromTimeMs = DateUtils.strToDateLong(frozenConfig.fromTime).getTime();
				long toTimeMs = DateUtils.strToDateLong(frozenConfig.toTime).getTime();

				long nowTimeMs = System.currentTimeMillis();
				// Both bounds are inclusive: with a window from 10:00 to 12:00, a current time of
				// exactly 12:00 still shows the freeze message.
				if (nowTimeMs >= fromTimeMs && nowTimeMs <= toTimeMs) {
					isFrozen = true;
				}
			}

			return isFrozen;
		} catch (Exception e) {
			CommonUtils.logException(e);
			return false;
		}
	}

	public static class FrozenConfig {
		public String version;
		public String type;

		public String id;
		public String fromTime;
		public String toTime;
		public String frozenMsg;
	}
}
