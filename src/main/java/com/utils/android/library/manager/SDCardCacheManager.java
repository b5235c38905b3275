/*
 * Keeps one string in a single file whose path is fixed when the first instance is built: under a
 * hidden folder on external storage when it is mounted, otherwise in the app's private files
 * directory. cache writes the whole value there, getCache reads it back as UTF-8, and deleteFile
 * removes it.
 */
package com.utils.android.library.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.utils.android.library.log.LOG;
import com.utils.android.library.utils.FileUtils;

import java.io.File;

public class SDCardCacheManager {

	private static final String CACHE_FILE_NAME = ".yilewan";
	private static final String PACKAGE_NAME = ".com.valvavia.yilewan";
	private static volatile SDCardCacheManager sInstance;
	private static String TAG = "DevCacheManager";
	private String filePath;
	private String fileName = "";

	private SDCardCacheManager(Context context,String fileName){
		// A null or empty name falls back to CACHE_FILE_NAME.
		if (TextUtils.isEmpty(fileName)){
			this.fileName = CACHE_FILE_NAME;
		}else {
			this.fileName = fileName;
		}
		if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
			filePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
					File.separator + PACKAGE_NAME + File.separator + this.fileName;
		} else {
			filePath = context.getFilesDir().getAbsolutePath() + File.separator + this.fileName;
		}
		LOG.i(TAG,filePath);
	}

	/**
	 * Only the first call's context and fileName count; later calls get the same instance and
	 * path, even with a different fileName.
	 */
	public static SDCardCacheManager getInstance(Context context,String fileName) {
		if (null == sInstance) {
			synchronized (SDCardCacheManager.class) {
				if (null == sInstance) {
					sInstance = new SDCardCacheManager(context,fileName);
				}
			}
		}
		return sInstance;
	}

	public boolean cache(String cacheValue) {
		boolean modify = false;
		// Any exception from the write is logged and reported as false.
		try {
			modify = FileUtils.writeFile(filePath, cacheValue);
		} catch (Exception e) {
			LOG.e(TAG,e.getMessage());
			e.printStackTrace();
		}

		return modify;
	}

	public boolean deleteFile() {
		return FileUtils.deleteFile(filePath);
	}

	public String getCache() {
		StringBuilder content = FileUtils.readFile(filePath, "UTF-8");
		if (content == null){
			return null;
		}
		return content.toString();
	}

}
