/*
 * Loads the app's remote configuration list into AppConfig2.configList and caches icon images
 * named in its entries. loadConfigs() runs ConfigLoadTask in the background. The task first
 * publishes the list last saved in the private file configs_cloud.obj. It then fetches a fresh
 * list from the server, saves it to that file, publishes it and downloads its icons to the cache
 * path. The static helpers read the results: findConfigById searches the shared list, and
 * loadCachedBitmap reads an icon under the same file name the download wrote.
 */
package com.cn21.ecloud.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.analysis.bean.ConfigInfo;
import com.cn21.ecloud.analysis.bean.ConfigList;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.agent.ECloudApiClient;
import com.cn21.ecloud.netapi.agent.HttpDownloadAgent;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigInitializer {

	/**
	 * Returns null when no file with the name getCacheFileName gives exists under the cache path.
	 */
	public static Bitmap loadCachedBitmap(ConfigInfo config, String url) {
		Bitmap cache = null;
		String cachePath = StorageManager2.getInstance().getCachePath();
		String cacheName = getCacheFileName(config, url);

		File file = new File(cachePath + cacheName);
		if (file.exists()) {
			cache = BitmapUtils.getBitmapNoScale(cachePath + cacheName);
		}

		return cache;
	}

	/**
	 * A name is the MD5 of the url plus the config version and id, e.g. url u, version 2, id "7"
	 * give "<md5 of u>_2_7.tmp"; a new version or id therefore gets a new file instead of reusing
	 * an older icon.
	 */
	public static String getCacheFileName(ConfigInfo config, String url) {
		Md5Utils md5 = new Md5Utils();
		return md5.getMD5String(url) + "_" + config.version + "_" + config.id + ".tmp";
	}

	/**
	 * Linear search of the shared list; returns null for an empty id, when no list is loaded, or
	 * when nothing matches.
	 */
	public static ConfigInfo findConfigById(String id) {
		if (!TextUtils.isEmpty(id)) {
			ConfigList configs = AppConfig2.configList;
			if (configs != null) {
				for (int i = 0; i < configs.size(); i++) {
					ConfigInfo config = configs.get(i);
					if (id.equals(config.id)) {
						return config;
					}
				}
			}
		}

		return null;
	}

	public void loadConfigs() {
		new ConfigLoadTask().executeOn(ApplicationEx.app.getPicExcutor(), new Void[]{});
	}

	class ConfigLoadTask extends AsyncJob<Void, ConfigList, ConfigList> {

		@Override
		protected ConfigList doInBackground(Void... params) {
			return loadConfigList(params);
		}

		/**
		 * The two try blocks fail independently. A missing or unreadable saved file only skips the
		 * first publish. A failed fetch leaves configList null, which saveConfigs ignores, so the
		 * saved list stays in place.
		 */
		protected ConfigList loadConfigList(Void... params) {
			ObjectInputStream ois = null;
			try {
				FileInputStream inStream = ApplicationEx.app.openFileInput("configs_cloud.obj");
				ois = new ObjectInputStream(inStream);
				publishProgress((ConfigList) ois.readObject());
			} catch (Exception e) {
				CommonUtils.logException(e);
			} finally {
				CommonUtils.closeQuietly(ois);
			}

			ObjectOutputStream objectOutput = null;
			ConfigList configList = null;
			try {
				configList = new ECloudApiClient().getConfigList();

				// The list is saved before publishing, so the next start can use it even if the
				// icon downloads below fail.
				FileOutputStream outStream = ApplicationEx.app.openFileOutput("configs_cloud.obj", Context.MODE_PRIVATE);
				objectOutput = new ObjectOutputStream(outStream);
				objectOutput.writeObject(configList);
				objectOutput.close();
				publishProgress(configList);
				downloadIcons(configList);
			} catch (Exception e) {
				CommonUtils.logException(e);
			} finally {
				try {
					if (objectOutput != null) {
						objectOutput.close();
					}
				} catch (IOException e) {
					CommonUtils.logException(e);
				}
			}

			return configList;
		}

		private void downloadIcons(ConfigList configList) {
			if (configList != null) {
				// A bad paramlist JSON in one entry is logged, and the loop moves on to the next
				// entry.
				for (ConfigInfo config : configList) {
					try {
						if (config.paramlist != null) {
							if (!TextUtils.isEmpty(config.paramlist)) {
								JSONObject jsonObj = new JSONObject(config.paramlist);
								downloadIconField(config, jsonObj, "iconUrl");
								downloadIconField(config, jsonObj, "shareIconUrl");
								downloadIconField(config, jsonObj, "giftBagIconUrl");
								downloadIconField(config, jsonObj, "activityIconUrl");
							}
						}
					} catch (Exception e) {
						CommonUtils.logException(e);
					}
				}
			}
		}

		private void downloadIconField(ConfigInfo config, JSONObject jsonObj, String field) throws JSONException {
			if (jsonObj != null && jsonObj.has(field)) {
				String url = jsonObj.getString(field);
				String cacheName = getCacheFileName(config, url);
				downloadFile(cacheName, url);
			}
		}

		private void downloadFile(String cacheName, String url) {
			if (!TextUtils.isEmpty(url)) {
				FileOutputStream out = null;
				try {
					String cachePath = StorageManager2.getInstance().getCachePath();
					File file = new File(cachePath + cacheName);
					// Skips urls whose file already exists with content; an empty file left by an
					// earlier attempt is downloaded again.
					if (!file.exists() || file.length() == 0) {
						out = new FileOutputStream(file);
						HttpDownloadAgent downloader = new HttpDownloadAgent(null);
						downloader.download(url, 0, 0, out, null);
						out.close();
					}
				} catch (Exception e) {
					CommonUtils.logException(e);
				} finally {
					CommonUtils.closeQuietly(out);
				}
			}
		}

		@Override
		protected void onProgressUpdate(ConfigList... values) {
			updateConfigs(values[0]);
		}

		protected void updateConfigs(ConfigList configList) {
			saveConfigs(configList);
		}

		protected void saveConfigs(ConfigList configList) {
			if (configList != null) {
				AppConfig2.configList = configList;
			}
		}

		@Override
		protected void onPostExecute(ConfigList configList) {
			saveConfigs(configList);
		}

	}

}
