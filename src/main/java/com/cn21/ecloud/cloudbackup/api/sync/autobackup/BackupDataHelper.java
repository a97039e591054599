/*
 * Counts the scanned files marked for secure upload that still exist on disk and sums their sizes,
 * keeping both totals for later reads.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.event.LocalPhotoScanner;
import com.cn21.ecloud.cloudbackup.api.util.SimpleDbHelper;

import java.io.File;
import java.util.List;

/**
 * 自动备份数据辅助类
 *
 */
public class BackupDataHelper {

	/**
	 * 未备份数量
	 */
	private int mUnbackCount = 0;

	/**
	 * 未备份大小
	 */
	private long mUnbackSize = 0;

	/**
	 * 获取未备份数量
	 * @return
	 */
	public int getUnbackCount() {
		return mUnbackCount;
	}

	/**
	 * 获取未备份大小
	 * @return
	 */
	public long getUnbackSize() {
		return mUnbackSize;
	}

	/**
	 * 扫描未备份数据
	 */
	public void scanForUnbackData() {
		// The database helper is opened first because the scan queries it for backup history.
		SimpleDbHelper.getInstance().open(ApiEnvironment.getAppContext());

		int unbackCount = 0;
		long unbackSize = 0;
		
		List<PictureData> picList = LocalPhotoScanner.scan(AlbumBackupSettings.getAutoBackupDirs());
		File backupFile = null;

		// Example: three scanned entries, two of them with security set and one of those two since
		// deleted, give a count of 1 and that one file's length.
		for (PictureData pic : picList) {
			if (pic.security) {
				// The do-while(false) works as a breakable block, so a path that is no longer a
				// regular file is skipped.
				do{
					backupFile = new File(pic.path);
					if (!backupFile.isFile()) {
						break;
					}
					unbackCount++;
					unbackSize += backupFile.length();
				} while (false);
			}
		}

		// Totals are published only after the loop, so the getters return the previous scan's
		// values until it finishes.
		mUnbackCount = unbackCount;
		mUnbackSize = unbackSize;
	}

}
