package com.cn21.ecloud.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Writes shared text into a UTF-8 file, replacing the file.
 */
public class TextFileUtil {

	private TextFileUtil() {
	}

	public static void writeText(String path, String text) throws IOException {
		java.io.File file = new java.io.File(path);
		java.io.File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			writer.write(text);
		} finally {
			writer.close();
		}
	}
}
