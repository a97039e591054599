/*
 * Turns a Bundle of boolean options, keyed by seven fixed data-type names, into arrays of backup,
 * restore, export or import jobs. Each generator collects the keys whose value is true and sorts
 * them by the fixed rank in SORT_MAP. It then maps each name to one job through the matching
 * factory method. The export generator builds its own Bundle with all seven names selected instead
 * of taking options. A selected key that is not one of the seven names makes either the sort or
 * the factory throw.
 */
package com.cn21.ecloud.cloudbackup.api.sync;

import android.os.Bundle;

import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.job.AbstractJob;
import com.cn21.ecloud.cloudbackup.api.sync.job.BackupApp;
import com.cn21.ecloud.cloudbackup.api.sync.job.BackupCalendar;
import com.cn21.ecloud.cloudbackup.api.sync.job.BackupCalllog;
import com.cn21.ecloud.cloudbackup.api.sync.job.BackupContact;
import com.cn21.ecloud.cloudbackup.api.sync.job.BackupMusic;
import com.cn21.ecloud.cloudbackup.api.sync.job.BackupPhotoAlbum;
import com.cn21.ecloud.cloudbackup.api.sync.job.BackupSms;
import com.cn21.ecloud.cloudbackup.api.sync.job.ExportApp;
import com.cn21.ecloud.cloudbackup.api.sync.job.ExportCalendar;
import com.cn21.ecloud.cloudbackup.api.sync.job.ExportCalllog;
import com.cn21.ecloud.cloudbackup.api.sync.job.ExportContact;
import com.cn21.ecloud.cloudbackup.api.sync.job.ExportMusic;
import com.cn21.ecloud.cloudbackup.api.sync.job.ExportPhoto;
import com.cn21.ecloud.cloudbackup.api.sync.job.ExportSms;
import com.cn21.ecloud.cloudbackup.api.sync.job.ImportApp;
import com.cn21.ecloud.cloudbackup.api.sync.job.ImportCalendar;
import com.cn21.ecloud.cloudbackup.api.sync.job.ImportCalllog;
import com.cn21.ecloud.cloudbackup.api.sync.job.ImportContact;
import com.cn21.ecloud.cloudbackup.api.sync.job.ImportMusic;
import com.cn21.ecloud.cloudbackup.api.sync.job.ImportPhoto;
import com.cn21.ecloud.cloudbackup.api.sync.job.ImportSms;
import com.cn21.ecloud.cloudbackup.api.sync.job.RestoreApp;
import com.cn21.ecloud.cloudbackup.api.sync.job.RestoreCalendar;
import com.cn21.ecloud.cloudbackup.api.sync.job.RestoreCalllog;
import com.cn21.ecloud.cloudbackup.api.sync.job.RestoreContact;
import com.cn21.ecloud.cloudbackup.api.sync.job.RestoreMusic;
import com.cn21.ecloud.cloudbackup.api.sync.job.RestorePhotoAlbum;
import com.cn21.ecloud.cloudbackup.api.sync.job.RestoreSms;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SyncOptionsHelper {
	/**
	 * The seven names serve both as the Bundle keys and as the names passed to each job's
	 * constructor.
	 */
	public static final String CONTACT = "通讯录";
	public static final String SMS = "短信";
	public static final String CALL = "通话记录";
	public static final String APP = "应用程序";
	public static final String PHOTO = "图片";
	public static final String MUSIC = "音乐";
	public static final String CALENDAR = "日历";

	/**
	 * Ranks run from 0 for contacts to 6 for music. The comparator reads these ranks, so every
	 * name that can be selected needs an entry here.
	 */
	private static final Map<String, Integer> SORT_MAP = new HashMap<String, Integer>();
	private static final JobNameComparator NAME_COMPARATOR = new JobNameComparator();

	static {
		SORT_MAP.put(CONTACT, 0);
		SORT_MAP.put(SMS, 1);
		SORT_MAP.put(CALL, 2);

		SORT_MAP.put(CALENDAR, 3);
		SORT_MAP.put(APP, 4);
		SORT_MAP.put(PHOTO, 5);
		SORT_MAP.put(MUSIC, 6);
	}

	public static AbstractJob[] generateBackupJobs(Bundle options) {
		// The array length equals the count of selected names, so a Bundle with nothing selected
		// gives an empty job array.
		String[] jobs = getSortedSelectedOptionNames(options);

		AbstractJob[] result = new AbstractJob[jobs.length];
		for (int i = 0; i < jobs.length; ++i) {
			result[i] = newBackupJob(jobs[i]);
		}
		return result;
	}

	public static AbstractJob[] generateRestoreJobs(Bundle options) {
		String[] jobs = getSortedSelectedOptionNames(options);

		AbstractJob[] result = new AbstractJob[jobs.length];
		for (int i = 0; i < jobs.length; ++i) {
			result[i] = newRestoreJob(jobs[i]);
		}
		return result;
	}

	/**
	 * 一键换机导出：每种数据一个导出作业，按 SORT_MAP 的顺序
	 */
	public static AbstractJob[] generateExportJobs() {
		// setOptions fills a fresh Bundle with all seven names set to true. The result therefore
		// always holds seven export jobs, in the order contacts, SMS, call log, calendar, apps,
		// photos, music.
		Bundle options = setOptions(new Bundle(), true, CONTACT, SMS, CALL, CALENDAR, APP, PHOTO, MUSIC);
		String[] jobs = getSortedSelectedOptionNames(options);

		AbstractJob[] result = new AbstractJob[jobs.length];
		for (int i = 0; i < jobs.length; ++i) {
			result[i] = newExportJob(jobs[i]);
		}
		return result;
	}

	/**
	 * 一键换机导入：每个选中的数据一个导入作业，按 SORT_MAP 的顺序；数据来自 Settings 中所选的手机
	 */
	public static AbstractJob[] generateImportJobs(Bundle options) {
		String[] jobs = getSortedSelectedOptionNames(options);

		AbstractJob[] result = new AbstractJob[jobs.length];
		for (int i = 0; i < jobs.length; ++i) {
			result[i] = newImportJob(jobs[i]);
		}
		return result;
	}

	/**
	 * A key is left out when getBoolean returns false for it, which includes keys holding a
	 * non-boolean value. A HashSet keeps no order, so callers that need one use
	 * getSortedSelectedOptionNames.
	 */
	public static Set<String> getSelectedOptionNames(Bundle options) {
		Set<String> names = new HashSet<String>();

		Set<String> optionNames = options.keySet();
		for (String optionName : optionNames) {
			boolean selected = options.getBoolean(optionName);
			if (selected)
				names.add(optionName);
		}
		return names;
	}

	public static String[] getSortedSelectedOptionNames(Bundle options) {
		Set<String> jobs = getSelectedOptionNames(options);
		String[] result = jobs.toArray(new String[jobs.size()]);
		// Names are sorted by rank, not alphabetically. For example, {APP, SMS} compares as 4 - 1
		// = 3, so SMS comes before APP.
		Arrays.sort(result, NAME_COMPARATOR);

		return result;
	}

	/**
	 * A missing key counts as not selected, because getBoolean falls back to false.
	 */
	public static boolean isSelected(Bundle options, String optionName) {
		return options.getBoolean(optionName);
	}

	/**
	 * Each name maps to exactly one job class, and every backup job gets its name plus false as
	 * the second argument. A name outside the seven throws IllegalArgumentException.
	 */
	private static AbstractJob newBackupJob(String jobName) {
		AbstractJob job;
		if (jobName.equals(PHOTO)) {
			job = new BackupPhotoAlbum(PHOTO, false);
		} else if (jobName.equals(CONTACT)) {
			job = new BackupContact(CONTACT, false);
		} else if (jobName.equals(APP)) {
			job = new BackupApp(APP, false);
		} else if (jobName.equals(SMS)) {
			job = new BackupSms(SMS, false);
		} else if (jobName.equals(CALL)) {
			job = new BackupCalllog(CALL, false);
		} else if (jobName.equals(MUSIC)) {
			job = new BackupMusic(MUSIC, false);
		} else if (jobName.equals(CALENDAR)) {
			job = new BackupCalendar(CALENDAR, false);
		} else {
			throw new IllegalArgumentException("jobName is illegal");
		}
		return job;
	}

	/**
	 * The contacts restore takes only its name. The other six also take the phone name, which is
	 * read from Settings on every call.
	 */
	private static AbstractJob newRestoreJob(String jobName)
	{
		AbstractJob job;
		if (jobName.equals(PHOTO)) {
			job = new RestorePhotoAlbum(PHOTO, Settings.getPhoneName());
		} else if (jobName.equals(CONTACT)) {
			job = new RestoreContact(CONTACT);
		} else if (jobName.equals(SMS)) {
			job = new RestoreSms(SMS, Settings.getPhoneName());
		} else if (jobName.equals(APP)) {
			job = new RestoreApp(APP, Settings.getPhoneName());
		} else if (jobName.equals(CALL)) {
			job = new RestoreCalllog(CALL, Settings.getPhoneName());
		} else if (jobName.equals(CALENDAR)) {
			job = new RestoreCalendar(CALENDAR, Settings.getPhoneName());
		} else if (jobName.equals(MUSIC)) {
			job = new RestoreMusic(MUSIC, Settings.getPhoneName());
		} else {
			throw new IllegalArgumentException("jobName is illegal");
		}

		return job;
	}

	/**
	 * Export jobs take only their name, with no phone name and no flag.
	 */
	private static AbstractJob newExportJob(String jobName) {
		AbstractJob job;
		if (jobName.equals(PHOTO)) {
			job = new ExportPhoto(PHOTO);
		} else if (jobName.equals(CONTACT)) {
			job = new ExportContact(CONTACT);
		} else if (jobName.equals(APP)) {
			job = new ExportApp(APP);
		} else if (jobName.equals(SMS)) {
			job = new ExportSms(SMS);
		} else if (jobName.equals(CALL)) {
			job = new ExportCalllog(CALL);
		} else if (jobName.equals(MUSIC)) {
			job = new ExportMusic(MUSIC);
		} else if (jobName.equals(CALENDAR)) {
			job = new ExportCalendar(CALENDAR);
		} else {
			throw new IllegalArgumentException("jobName is illegal");
		}
		return job;
	}

	private static AbstractJob newImportJob(String jobName) {
		AbstractJob job;
		// The phone name is read once, before branching. Photo and app imports do not use it,
		// while the other five pass it on.
		String phoneName = Settings.getPhoneName();
		if (jobName.equals(PHOTO)) {
			job = new ImportPhoto(PHOTO);
		} else if (jobName.equals(CONTACT)) {
			job = new ImportContact(CONTACT, phoneName);
		} else if (jobName.equals(APP)) {
			job = new ImportApp(APP);
		} else if (jobName.equals(SMS)) {
			job = new ImportSms(SMS, phoneName);
		} else if (jobName.equals(CALL)) {
			job = new ImportCalllog(CALL, phoneName);
		} else if (jobName.equals(MUSIC)) {
			job = new ImportMusic(MUSIC, phoneName);
		} else if (jobName.equals(CALENDAR)) {
			job = new ImportCalendar(CALENDAR, phoneName);
		} else {
			throw new IllegalArgumentException("jobName is illegal");
		}
		return job;
	}

	/**
	 * 将参数中指定的option的值设置为selected的值
	 */
	public static Bundle setOptions(Bundle options, boolean selected, String... optionNames) {
		// Changes and returns the given Bundle, so calls can be chained. With no names the Bundle
		// comes back unchanged, and a name that is already present is overwritten.
		int length = optionNames.length;
		if (length > 0) {
			for (int i = 0; i < length; ++i) {
				options.putBoolean(optionNames[i], selected);
			}
		}

		return options;
	}

	private static class JobNameComparator implements Comparator<String> {
		@Override
		public int compare(String first, String second) {
			// Ranks lie between 0 and 6, so the subtraction cannot overflow. A name missing from
			// SORT_MAP yields null, and unboxing that null throws NullPointerException.
			return SORT_MAP.get(first) - SORT_MAP.get(second);
		}
	}
}
