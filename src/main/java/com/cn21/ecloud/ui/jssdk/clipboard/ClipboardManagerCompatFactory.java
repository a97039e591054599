/*
 * Chooses a clipboard implementation by API level: SDK "11" selects ClipboardManagerCompatImplHC,
 * and "10" selects the HCBefore one.
 */
package com.cn21.ecloud.ui.jssdk.clipboard;

import android.content.Context;
import android.os.Build;

public class ClipboardManagerCompatFactory {
	public static ClipboardManagerCompat create(Context c)
	{
		int osVersion;
		try {
			osVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
		}
		catch(Exception e)
		{
			// An unparsable SDK value falls back to the older implementation.
			osVersion = 0;
		}
		
		if(osVersion >= Build.VERSION_CODES.HONEYCOMB)
			return new ClipboardManagerCompatImplHC(c);
		else
			return new ClipboardManagerCompatImplHCBefore(c);
	}
}
