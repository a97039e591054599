package com.cn21.android.dualsim.manufacturer;

import android.content.Context;

/**
 * Lenovo dual-SIM models of the supported list: driven through the multi-SIM (MSim) telephony and
 * SMS managers with the slot index passed through, as DualSimForHisense does.
 */
public class DualSimForLenovo extends DualSimForHisense {

	public DualSimForLenovo(Context context) {
		super(context);
	}
}
