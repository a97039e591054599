package com.cn21.android.dualsim.manufacturer;

import android.content.Context;

/**
 * Huawei dual-SIM models of the supported list: driven through the multi-SIM (MSim) telephony and
 * SMS managers with the slot index passed through, as DualSimForHisense does.
 */
public class DualSimForHuawei extends DualSimForHisense {

	public DualSimForHuawei(Context context) {
		super(context);
	}
}
