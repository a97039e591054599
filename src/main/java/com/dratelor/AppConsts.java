package com.dratelor;

import android.os.Environment;

import java.io.File;

/**
 * Constants of the doorbell video module: where its native SDK writes its log.
 */
public class AppConsts {
	public static final String LOG_PATH = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "doorbell" + File.separator + "log" + File.separator;
}
