/*
 * Lists storage volumes. It starts with the primary external storage reported by Environment, then
 * adds volumes parsed from /proc/mounts whose device lies under /dev/block/vold/. For each such
 * line, the device's major and minor numbers, the filesystem and the mount options decide whether
 * it is skipped and which Type and read-only flag it gets. A set of seen mount points keeps any
 * path from being listed twice. IOException while reading /proc/mounts is swallowed, so the result
 * may hold only the primary volume or be empty.
 */
package com.cn21.ecloud.cloudbackup.api.util;

import android.os.Environment;

import com.cn21.ecloud.cloudbackup.api.util.ExternalStorage.Type;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.StringTokenizer;

/**
 * 外部存储工具类
 */
public class ExternalStorageUtils {
	
	private static final String MOUNTS_FILE_PATH = "/proc/mounts";
	private static final String VOLD_FILE_PATH = "/system/etc/vold.fstab";
	private static final String EXTERNAL_DEVICE_NODE = "/dev/block/vold/";

	/** SD卡文件系统； */
	private static final String SDCARD_FILE_SYSTEM = "vfat";
	
	/** 次设备号为此值时跳过该设备； */
	private static final int DEVICE_BLOCK_CODE = 0;
	
	/** SDCard主设备号默认值，例如179:0； */
	private static final int DEFAULT_SDCARD_BLOCK_CODE = 179;
	
	/** USBDisk主设备号默认值； */
	private static final int DEFAULT_USBDISK_BLOCK_CODE = 8;
	
	private ExternalStorageUtils() {
		throw new UnsupportedOperationException();
	}

	public static ArrayList<ExternalStorage> getExternalStorages() {
		@SuppressWarnings("deprecation")
		ArrayList<ExternalStorage> externalStorages = new ArrayList<ExternalStorage>();
		HashSet<String> discoveredMountPoints = new HashSet<String>();
		
		File externalStorageFile = Environment.getExternalStorageDirectory();
		if (externalStorageFile != null) {
			String externalStoragePath = externalStorageFile.getPath();
			// Removable primary storage counts as SDCARD, otherwise INTERNAL; it is read-only only
			// when its state is MEDIA_MOUNTED_READ_ONLY.
			Type type = Environment.isExternalStorageRemovable() ? Type.SDCARD : Type.INTERNAL;
			boolean readOnly = Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
			externalStorages.add(new ExternalStorage(externalStoragePath, readOnly, type));
			
			// Recording the primary path keeps it from being added again when the same mount point
			// appears in /proc/mounts.
			discoveredMountPoints.add(externalStoragePath);
		}
		
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new FileReader(MOUNTS_FILE_PATH));
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				// A /proc/mounts line holds space-separated fields in the order device, mount
				// point, filesystem type, options, which is the order the tokens are taken below.
				StringTokenizer strTokenizer = new StringTokenizer(line, " ");
				String device = strTokenizer.nextToken(); // 设备文件名
				
				if (device.startsWith(EXTERNAL_DEVICE_NODE)) {
					// The text after the prefix is split on ':' and ','; e.g. "179:1" gives
					// ["179","1"], and "x:179,1" gives three parts, trimmed to the last two, so
					// the final pair is always read as major then minor.
					String nSEParts[] = device.substring(EXTERNAL_DEVICE_NODE.length()).split("[:,]");
					if (nSEParts.length > 2) {
						nSEParts = Arrays.copyOfRange(nSEParts, nSEParts.length - 2, nSEParts.length);
					}
					// Fewer than two parts raises ArrayIndexOutOfBoundsException and a non-numeric
					// part raises NumberFormatException; only IOException is caught below, so
					// either one leaves this method.
					int blockCode = Integer.valueOf(nSEParts[1]);
					if (blockCode == DEVICE_BLOCK_CODE) {
						continue;
					}
					
					String mountPoint = strTokenizer.nextToken(); // 挂载路径
					String fs = strTokenizer.nextToken(); // 文件系统类型
					
					// Skips a mount point already listed, including the primary storage path.
					if (discoveredMountPoints.contains(mountPoint)) {
						continue;
					}
					
					Type type = null;
					// Major 179 with vfat is SDCARD, major 179 with another filesystem is USBDISK,
					// major 8 is USBDISK, and any other major is SDCARD; e.g. 179:1 on vfat is
					// SDCARD, 8:1 on vfat is USBDISK.
					if (Integer.valueOf(nSEParts[0]) == DEFAULT_SDCARD_BLOCK_CODE) {
						type = fs.equals(SDCARD_FILE_SYSTEM) ? Type.SDCARD : Type.USBDISK;
					} else if (Integer.valueOf(nSEParts[0]) == DEFAULT_USBDISK_BLOCK_CODE) {
						type = Type.USBDISK;
					} else {
						type = Type.SDCARD;
					}
					
					String nMountMeaning = strTokenizer.nextToken(); // 挂载权限
					String parts[] = nMountMeaning.split(",");
					// Only the first mount option decides: "ro,nosuid" gives true, "rw,relatime"
					// gives false.
					boolean readOnly = "ro".equals(parts[0]) ? true : false;
					
					externalStorages.add(new ExternalStorage(mountPoint, readOnly, type));
					discoveredMountPoints.add(mountPoint);
				}
			}
		} catch (IOException e) {
			/* IGNORE */
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					/* IGNORE */
				}
			}
		}
		
		return externalStorages;
	}

}
