package com.cn21.ecloud.base;

/**
 * Upload settings and the file suffixes (upper case) of each document kind.
 */
public class UploadConstants {
	/** Resume policy sent with a new upload: 1 lets an interrupted upload go on where it stopped. */
	public static final Long FILE_UPLOAD_RESUMEPOLICY_FLAG = 1L;

	public static final String[] DOC_SUFFIXES = {"DOC", "DOCX", "WPS", "PDF", "RTF"};
	public static final String[] XLS_SUFFIXES = {"XLS", "XLSX", "ET", "CSV"};
	public static final String[] PPT_SUFFIXES = {"PPT", "PPTX", "DPS", "PPS"};
	public static final String[] TXT_SUFFIXES = {"TXT", "LOG", "XML", "JSON", "INI"};
	public static final String[] ARCHIVE_SUFFIXES = {"ZIP", "RAR", "7Z", "TAR", "GZ", "BZ2", "JAR"};
	public static final String[] AUDIO_SUFFIXES = {"MP3", "WAV", "WMA", "AAC", "AMR", "FLAC", "APE", "M4A", "OGG", "MID", "MIDI"};

	/** Upload mode chosen on the upload page; 3 is the album mode. */
	public static int currentMode = 0;
	/** Tab the main page shows. */
	public static int currentTabId = 0;
}
