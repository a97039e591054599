/*
 * Saves and loads state with Java serialization. The current mission goes in one fixed file, each
 * mission's status in a file named from its id, and P2P job states in a file the caller names
 * under the context's files directory. Each write serializes one object and deletes the target
 * file on any failure, so a partly written file is not left behind. Reads return null instead of
 * throwing, and the existence checks open a file and close it at once.
 */
package com.cn21.ecloud.cloudbackup.api.sync;

import com.cn21.ecloud.cloudbackup.api.data.FileHelper;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.p2p2.aidl.P2PJobState;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Mission;
import com.cn21.ecloud.cloudbackup.api.sync.mission.MissionStatus;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class SyncPersistenceHelper {

	private static final String LAST_MISSION_FILENAME = "last_mission.obj";
	private static final String MISSION_STATUS_FILE_SUFFIX = "_mission_status.obj";

	private static final Logger LOGGER = LoggerFactory.getLogger();

	/**
	 * Synchronized with storeJobStates on the class lock, so a delete cannot run while that file
	 * is being written. Returns false when no file was deleted.
	 */
	public synchronized static boolean deleteJobStates(final String filename) {
		File directory = ApiEnvironment.getAppContext().getFilesDir();
		File file = new File(directory.getPath(), filename);
		LOGGER.debug("删除状态文件：%s", file.getPath());
		return file.delete();
	}

	/**
	 * 把换机各项的状态写入应用私有目录下名为 filename 的文件，deleteJobStates 删除同一文件
	 */
	public synchronized static void storeJobStates(final String filename, P2PJobState[] states) {
		File directory = ApiEnvironment.getAppContext().getFilesDir();
		File file = new File(directory.getPath(), filename);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			writeObjectToOutputStream(states, fos);
			LOGGER.debug("保存状态文件：%s", file.getPath());
		} catch (Exception e) {
			// Removes a possibly partial file so that a later read does not meet truncated data.
			file.delete();
			LOGGER.error(e);
		} finally {
			FileUtils.closeQuietly(fos);
		}
	}

	public static void deleteLastMissionFile() {
		FileHelper.deleteFileInRom(LAST_MISSION_FILENAME);
		LOGGER.debug("删除Rom中的上次任务");
	}

	public static void deleteMissionStatusFile(String missionId) {
		// The status file name is the id plus the suffix; for example, id "42" gives
		// "42_mission_status.obj".
		FileHelper.deleteFileInRom(missionId + MISSION_STATUS_FILE_SUFFIX);
		LOGGER.debug("删除Rom中的任务状态" + missionId);
	}

	public static boolean lastMissionFileExists() {
		boolean exist = false;
		FileInputStream in = null;
		try {
			in = FileHelper.openFileInputInRom(LAST_MISSION_FILENAME);
			exist = true;
		} catch (FileNotFoundException e) {
			exist = false;
		} finally {
			FileUtils.closeQuietly(in);
		}
		return exist;
	}

	public static boolean missionStatusFileExists(String missionId) {
		boolean exist = false;
		FileInputStream in = null;
		try {
			in = FileHelper.openFileInputInRom(missionId + MISSION_STATUS_FILE_SUFFIX);
			exist = true;
		} catch (FileNotFoundException e) {
			exist = false;
		} finally {
			FileUtils.closeQuietly(in);
		}
		return exist;
	}

	public static Mission readLastMissionFromRom() {
		FileInputStream in = null;
		try {
			in = FileHelper.openFileInputInRom(LAST_MISSION_FILENAME);
			// Any failure to read or cast lands in the catch and yields null. Unlike the status
			// read, this path keeps the file.
			Mission mission = (Mission) readObjectFromInputStream(in);
			LOGGER.debug("从Rom读取上次任务成功");
			return mission;
		} catch (Exception e) {
			LOGGER.debug("从Rom读取上次任务失败，原因：" + e.getLocalizedMessage());
			LOGGER.error(e);
			return null;
		} finally {
			FileUtils.closeQuietly(in);
		}
	}

	/**
	 * 从Rom中读取任务状态
	 */
	public static MissionStatus readMissionStatusFromRom(String missionId) {
		FileInputStream in = null;
		try {
			in = FileHelper.openFileInputInRom(missionId + MISSION_STATUS_FILE_SUFFIX);
			MissionStatus status = (MissionStatus) readObjectFromInputStream(in);
			LOGGER.debug("从Rom读取任务状态" + missionId + "成功");
			return status;
		} catch (Exception e) {
			// 读取失败时删除此文件
			deleteMissionStatusFile(missionId);
			LOGGER.debug("从Rom读取任务状态" + missionId + "失败，原因：" + e.getLocalizedMessage());
			LOGGER.error(e);

			return null;
		} finally {
			FileUtils.closeQuietly(in);
		}
	}

	/**
	 * Does not close the stream; each caller closes the underlying FileInputStream in its own
	 * finally block.
	 */
	public static Object readObjectFromInputStream(InputStream in) throws Exception {
		ObjectInputStream objIn = new ObjectInputStream(in);
		return objIn.readObject();
	}

	/**
	 * 将当前任务持久化到Rom存储中
	 */
	public static void writeCurrentMissionToRom(Mission mission) {
		FileOutputStream fos = null;
		try {
			fos = FileHelper.openFileOutputInRom(LAST_MISSION_FILENAME);
			writeObjectToOutputStream(mission, fos);
			LOGGER.debug("将当前任务写入Rom完成");
		} catch (Exception e) {
			// A failed write deletes the last-mission file, so lastMissionFileExists then reports
			// false rather than pointing at a broken file.
			deleteLastMissionFile();
			LOGGER.debug("将当前任务写入Rom失败，原因：" + e.getLocalizedMessage());
			LOGGER.error(e);
		} finally {
			FileUtils.closeQuietly(fos);
		}
	}

	/**
	 * 将任务状态持久化到Rom
	 */
	public static void writeMissionStatusToRom(String missionId, MissionStatus status) {
		FileOutputStream fos = null;
		try {
			fos = FileHelper.openFileOutputInRom(missionId + MISSION_STATUS_FILE_SUFFIX);
			writeObjectToOutputStream(status, fos);
			LOGGER.debug("将任务状态" + missionId + "写入Rom完成");
		} catch (Exception e) {
			// Applies the same cleanup to the status file, so a later readMissionStatusFromRom for
			// this id returns null.
			deleteMissionStatusFile(missionId);
			LOGGER.debug("将任务状态" + missionId + "写入Rom失败，原因：" + e.getLocalizedMessage());
			LOGGER.error(e);
		} finally {
			FileUtils.closeQuietly(fos);
		}
	}

	public static void writeObjectToOutputStream(Object obj, OutputStream out) throws Exception {
		ObjectOutputStream objOut = new ObjectOutputStream(out);
		objOut.writeObject(obj);
		// Closing here flushes the serialized bytes before the caller's finally block runs, and it
		// also closes the stream that was passed in.
		objOut.close();
	}

}
