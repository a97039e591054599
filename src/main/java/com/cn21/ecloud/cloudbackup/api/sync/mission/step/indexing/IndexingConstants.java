/*
 * Shared names for the indexing steps: a preferences name, the index and token file names, the
 * index field separator, the kinds of indexed data and a cache folder for each kind.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing;

import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;

import java.io.File;

public class IndexingConstants {
	public static final String PREFERENCE_NAME = "com.cn21.ecloud.cloudbackup.api.indexingstatus";
	public static final String FILE_NAME_INDEX = "index";
	public static final String FILE_NAME_TOKEN = "token";
	public final static String INDEX_SEPERATOR = ",";
	public enum IndexingType{sms,call,calendar};
	
	/**
	 * No separator is inserted after CACHE_ROOT, so where the indexing folder lands depends on how
	 * CACHE_ROOT ends.
	 */
	public static final String CACHE_PATH_INDEXING = ApiConstants.CACHE_ROOT + "indexing";
	public static final String CACHE_PATH_SMS = CACHE_PATH_INDEXING + File.separator + "sms";
	public static final String CACHE_PATH_CALENDAR = CACHE_PATH_INDEXING + File.separator + "calendar";
	public static final String CACHE_PATH_CALL = CACHE_PATH_INDEXING + File.separator + "call";
	
	public static final long TOKEN_LIFE = 60000L;
}
