/*
 * Wraps one private SharedPreferences file, named by PREF_FILE, behind a process-wide instance
 * with typed getters and setters for stored SDK settings. Each setter opens a fresh editor, puts
 * one value and hands it to PreferenceHelper, which applies or commits by API level, so every
 * write is saved on its own with no batching. Getters read straight from the shared preferences
 * object, each with its own default for an absent key.
 */
package com.utils.android.library.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceManager {

	private final static String PREF_FILE = "st_sdk";
	private final static String KEY_APP_KEY = "app_key";
	private final static String KEY_APP_SECRET = "app_secret";
	private final static String KEY_DEVICE_UUID = "device_uuid";
	private final static String KEY_FIRST_OPEN = "st_FIRST_OPEN";
	private final static String KEY_FIRST_OPEN_REYUN = "st_FIRST_OPEN_REYUN";
	private final static String KEY_GAME_ID = "st_game_id";
	private final static String KEY_LAUNCH_TIME = "launch_time";
	private final static String KEY_PLUGIN_VERSION_CODE = "plugin_version_code";
	private final static String KEY_PLUGIN_VERSION_NAME = "plugin_version_name";
	private final static String KEY_PLUGIN_VERSION_STATE = "plugin_version_state";
	private final static String KEY_REYUN_TONGJI_STATUS = "reyun_tongji_status";
	private final static String KEY_SDK_VERSION = "sdk_version";
	private final static String KEY_USER_ID = "user_id";
	private final static String KEY_USER_NAME = "user_name";
	private final static String KEY_USER_TYPE = "key_user_type";
	private final static String KEY_UUID = "key_st_uuid";

	/**
	 * volatile so the double-checked lock in getInstance publishes a fully built object to other
	 * threads.
	 */
	private static volatile SharePreferenceManager sInstance;

	private SharedPreferences mSharedPreferences;

	/**
	 * The context is used only to open the file; only the one passed on the first getInstance call
	 * matters.
	 */
	private SharePreferenceManager(Context context) {
		mSharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
	}

	/**
	 * The unlocked null test skips the lock once the instance exists; the second test inside the
	 * lock stops two threads that both saw null from building two instances.
	 */
	public static SharePreferenceManager getInstance(Context context) {
		if (null == sInstance) {
			synchronized (SharePreferenceManager.class) {
				if (null == sInstance) {
					sInstance = new SharePreferenceManager(context);
				}
			}
		}
		return sInstance;
	}

	/**
	 * Stores any string under a caller-chosen key in the same file, so a tag equal to one of the
	 * KEY_ constants overwrites that setting.
	 */
	public void addString(String tag, String value) {
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(tag, value);
		PreferenceHelper.getInstance().save(editor);
	}

	/**
	 * An absent app key yields an empty string, unlike most string getters here, which yield null.
	 */
	public String getAppKey() {
		return mSharedPreferences.getString(KEY_APP_KEY,"");
	}

	public String getAppSecret() {
		return mSharedPreferences.getString(KEY_APP_SECRET, null);
	}

	public String getDeviceUuid() {
		return mSharedPreferences.getString(KEY_DEVICE_UUID, null);
	}

	/**
	 * Yields an empty string until setFirstOpenFlag has stored a value.
	 */
	public String getFirstOpenFlag() {
		return mSharedPreferences.getString(KEY_FIRST_OPEN, "");
	}

	public String getFirstOpenREYUNFlag() {
		return mSharedPreferences.getString(KEY_FIRST_OPEN_REYUN, "");
	}

	/**
	 * Reads a long under a caller-supplied key, 0 when absent; it pairs with
	 * setFloatItemRedSpotHideTime called with the same key.
	 */
	public long getFloatItemRedSpotHideTime(String key) {
		return mSharedPreferences.getLong(key, 0);
	}

	public String getGameId() {
		return mSharedPreferences.getString(KEY_GAME_ID, null);
	}

	/**
	 * The key is KEY_USER_TYPE, then "_", then the id: user 42 reads "key_user_type_42", and a
	 * null id builds "key_user_type_null". An absent entry yields "1".
	 */
	public String getKeyUserType(String userId) {
		return mSharedPreferences.getString(KEY_USER_TYPE + "_" + userId, "1");
	}

	/**
	 * 0 when no launch time has been stored.
	 */
	public long getLaunchTime() {
		return mSharedPreferences.getLong(KEY_LAUNCH_TIME, 0);
	}

	public int getPluginVersionCode() {
		return mSharedPreferences.getInt(KEY_PLUGIN_VERSION_CODE, 0);
	}

	public String getPluginVersionName() {
		return mSharedPreferences.getString(KEY_PLUGIN_VERSION_NAME, null);
	}

	/**
	 * Defaults to 1, not 0, when no state has been stored.
	 */
	public int getPluginVersionState() {
		return mSharedPreferences.getInt(KEY_PLUGIN_VERSION_STATE, 1);
	}

	public int getReYunTongjiStatus() {
		return mSharedPreferences.getInt(KEY_REYUN_TONGJI_STATUS, 0);
	}

	public String getSdkVersion() {
		return mSharedPreferences.getString(KEY_SDK_VERSION, null);
	}

	/**
	 * A missing key yields an empty string; the two-argument overload lets the caller pick the
	 * default, including null.
	 */
	public String getString(String key){
		return mSharedPreferences.getString(key, "");
	}

	public String getString(String key, String defValue){
		return mSharedPreferences.getString(key, defValue);
	}

	public String getUserId() {
		return mSharedPreferences.getString(KEY_USER_ID, null);
	}

	public String getUserName() {
		return mSharedPreferences.getString(KEY_USER_NAME, null);
	}

	public String getUuid() {
		return mSharedPreferences.getString(KEY_UUID, null);
	}

	public void setAppKey(String appKey) {
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		// Passing null removes the entry, so getAppKey then returns its empty default.
		editor.putString(KEY_APP_KEY, appKey);
		// Below GINGERBREAD this commit blocks until the file is written; otherwise the write
		// finishes in the background.
		PreferenceHelper.getInstance().save(editor);
	}

	public void setAppSecret(String appSecret) {
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(KEY_APP_SECRET, appSecret);
		PreferenceHelper.getInstance().save(editor);
	}

	public void setDeviceUuid(String deviceUuid) {
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(KEY_DEVICE_UUID, deviceUuid);
		PreferenceHelper.getInstance().save(editor);
	}

	public void setFirstOpenFlag(String openFlag) {
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(KEY_FIRST_OPEN, openFlag);
		PreferenceHelper.getInstance().save(editor);
	}

	public void setFirstOpenREYUNFlag(String openFlag) {
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(KEY_FIRST_OPEN_REYUN, openFlag);
		PreferenceHelper.getInstance().save(editor);
	}

	/**
	 * hideTime goes under the caller's key, so different keys keep separate times.
	 */
	public void setFloatItemRedSpotHideTime(String key, long hideTime) {
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putLong(key, hideTime);
		PreferenceHelper.getInstance().save(editor);
	}

	public void setGameId(String gameId) {
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(KEY_GAME_ID, gameId);
		PreferenceHelper.getInstance().save(editor);
	}

	public void setLaunchTime(long launchTime) {
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putLong(KEY_LAUNCH_TIME, launchTime);
		PreferenceHelper.getInstance().save(editor);
	}

	public void setPluginVersionCode(int pluginVersionCode) {
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt(KEY_PLUGIN_VERSION_CODE, pluginVersionCode);
		PreferenceHelper.getInstance().save(editor);
	}

	public void setPluginVersionName(String pluginVersionName) {
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(KEY_PLUGIN_VERSION_NAME, pluginVersionName);
		PreferenceHelper.getInstance().save(editor);
	}

	/**
	 * The value is stored as given with no range check; getPluginVersionState falls back to 1 only
	 * when nothing was stored.
	 */
	public void setPluginVersionState(int sate) {
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt(KEY_PLUGIN_VERSION_STATE, sate);
		PreferenceHelper.getInstance().save(editor);
	}

	public void setReYunTongjiStatus(int status){
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt(KEY_REYUN_TONGJI_STATUS, status);
		PreferenceHelper.getInstance().save(editor);
	}

	public void setSdkVersion(String sdkVersion) {
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(KEY_SDK_VERSION, sdkVersion);
		PreferenceHelper.getInstance().save(editor);
	}

	public void setUserId(String userId) {
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(KEY_USER_ID, userId);
		PreferenceHelper.getInstance().save(editor);
	}

	public void setUserName(String userName) {
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(KEY_USER_NAME, userName);
		PreferenceHelper.getInstance().save(editor);
	}

	/**
	 * Builds the same per-user key as getKeyUserType, so both must be given the same userId
	 * string.
	 */
	public void setUserType(String userId, String userType) {
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(KEY_USER_TYPE + "_" + userId, userType);
		PreferenceHelper.getInstance().save(editor);
	}

	/**
	 * Kept under KEY_UUID, apart from the value stored by setDeviceUuid.
	 */
	public void setUuid(String uuid) {
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(KEY_UUID, uuid);
		PreferenceHelper.getInstance().save(editor);
	}

}
