/*
 * Keeps one string value in a single file plus an in-memory copy, through one shared instance. The
 * file goes under external storage when it is mounted, else in the app's files directory. cache
 * writes the file and sets the copy only when the write reports success, getCache returns the copy
 * or rereads the file, init preloads the copy, and deleteFile clears both.
 */
package com.utils.android.library.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.utils.android.library.log.LOG;
import com.utils.android.library.utils.FileUtils;

import java.io.File;

public class DevCacheManager {

	private static final String CACHE_FILE_NAME = ".valvavia";
	private static final String PACKAGE_NAME = ".com.valvavia.yilewan";
	private static volatile DevCacheManager sInstance;
	private static String TAG = "DevCacheManager";
	private String filePath;
	private String value = null;

	private DevCacheManager(Context context){
		// The path is fixed once here, so later storage changes do not move it.
		if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
			filePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
					File.separator + PACKAGE_NAME + File.separator + CACHE_FILE_NAME;
		} else {
			filePath = context.getFilesDir().getAbsolutePath() + File.separator + CACHE_FILE_NAME;
		}
		LOG.i(TAG,filePath);
	}

	public static DevCacheManager getInstance(Context context) {
		if (null == sInstance) {
			synchronized (DevCacheManager.class) {
				if (null == sInstance) {
					// Only the first caller's Context is used; later ones are ignored.
					sInstance = new DevCacheManager(context);
				}
			}
		}
		return sInstance;
	}

	public boolean cache(String cacheValue) {
		LOG.i(TAG,cacheValue);
		boolean modify = false;
		// If writeFile throws, modify stays false, so the copy keeps its old value.
		try {
			if(FileUtils.writeFile(filePath, cacheValue)){
				modify = true;
			}else{
				modify = false;
			}
			if(modify){
				this.value = cacheValue;
			}
		} catch (Exception e) {
			LOG.e(TAG,e.getMessage());
			e.printStackTrace();
		}

		return modify;
	}

	public boolean deleteFile() {
		this.value = null;
		return FileUtils.deleteFile(filePath);
	}

	public String getCache() {
		// Once set, the copy is served without rereading the file.
		if(this.value!=null){
			LOG.i(TAG,value);
			return this.value;
		}
		StringBuilder content = FileUtils.readFile(filePath, "UTF-8");
		if (content == null){
			return null;
		}
		LOG.i(TAG,content.toString());
		return content.toString();
	}

	public void init(){
		StringBuilder content = FileUtils.readFile(filePath, "UTF-8");
		if (content != null){
			this.value= content.toString();
		}
	}

}
