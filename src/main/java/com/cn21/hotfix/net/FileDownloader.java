package com.cn21.hotfix.net;

import android.content.Context;

import com.cn21.hotfix.util.LogUtil2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 补丁下载类
 */
public class FileDownloader {

	private static final String TAG = FileDownloader.class.getSimpleName();

	/**
	 * 创建补丁文件，已存在则先删除
	 * @param filePath
	 * @return
	 */
	private File createFile(String filePath) {
		File file = null;
		try {
			file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 下载补丁文件
	 *
	 * @param context
	 * @param filePath
	 * @param downUrl
	 */
	public boolean downloadFile(Context context, String filePath, String downUrl) {
		boolean result = false;
		LogUtil2.i(TAG, "doDownLoad > filePath :" + filePath + " , downUrl : " + downUrl);
		HttpURLConnection http = null;
		File file = null;
		InputStream inputstream = null;
		ByteArrayOutputStream out = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(downUrl);
			http = HttpClient2.openConnection(context, url);
			http.setConnectTimeout(10000);
			http.setReadTimeout(10000);
			http.setRequestMethod("GET");
			http.connect();
			LogUtil2.i(TAG, "doDownLoad  http.getResponseCode() : " + http.getResponseCode());
			if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
				file = createFile(filePath);
				if (file != null) {
					inputstream = http.getInputStream();
					out = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = inputstream.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					byte[] data = out.toByteArray();
					fos = new FileOutputStream(file);
					fos.write(data);
					result = true;
					LogUtil2.i(TAG, "download success");
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			LogUtil2.e(TAG, "catch Throwable : " + LogUtil2.getStackTrace(e));
		}finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputstream != null) {
				try {
					inputstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}


}
