/*
 * Sends tracking records to a server and keeps unsent ones in an encrypted cache file, so they go
 * out again with the next send. The context-based sendTrack first reads the cache file on a
 * background thread. It decrypts the content when it is not plain JSON array text, appends the new
 * "mq=...&data=..." string, and posts the whole array as {"para": [...]} through
 * SDKHttp.retention. On failure the full array is encrypted and written over the cache file; on
 * success the file is deleted, so records pile up until one upload succeeds. The JSONObject
 * overload hands the record to TrackJsonTask and passes no cache name.
 */
package com.valvavia.yilewan.tracker;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valvavia.yilewan.http.SDKHttp;
import com.valvavia.yilewan.http.TrackJsonTask;
import com.utils.android.library.log.LOG;
import com.utils.android.library.utils.FileUtils;
import com.utils.android.library.utils.STAESSecurity;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultTracker {
    private static final String TAG="TRACKER";

    /**
     * Adds requestParams as one string element to the array in json, e.g. "[\"a\"]" plus "b" gives
     * ["a","b"]. Null or empty json gives a one-element array. Unparsable json also gives a
     * one-element array, which drops the earlier cached entries.
     */
    private static String addJsonArrayWithString(String json, String requestParams) {
        String jsonArrayStr;
        if (json == null || "".equals(json)) {
            jsonArrayStr = new JSONArray().put(requestParams).toString();
        } else {
            try {
                JSONArray mJSONArray = new JSONArray(json);
                mJSONArray.put(requestParams);
                jsonArrayStr = mJSONArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                jsonArrayStr = new JSONArray().put(requestParams).toString();
            }
        }
        return jsonArrayStr;
    }
    public static void sendTrack(Context mContext, String cacheName, final String tableName, final String data) {
        // One file per cacheName under the app cache dir, so each event kind has its own queue.
        final String cachePath = mContext.getCacheDir().getAbsolutePath() + File.separator + cacheName;
        new AsyncTask<Void, Void, String>() {
            
            @Override
            protected String doInBackground(Void... params) {
                // The table name goes in mq and data is inserted unchanged.
                String requestParams = String.format("mq=%s&data=%s", tableName, data);
                String key = STAESSecurity.getKey();
                StringBuilder builder = FileUtils.readFile(cachePath,"UTF-8");
                String jsonStr="";
                if(null!=builder){
                		jsonStr=builder.toString();
                	}
                if(!TextUtils.isEmpty(jsonStr)){
	                // Plain array text starts with "["; anything else is taken as ciphertext from
	                // onFailure and decrypted with the same key.
	                if(!jsonStr.startsWith("[")){//缓存内容为加密数据时先解密
	                	jsonStr = STAESSecurity.decrypt(key, jsonStr);
					}
                }
                return addJsonArrayWithString(jsonStr, requestParams);
            }

            @Override
            protected void onPostExecute(final String requestJsonStr) {
                // The array is spliced in without extra quoting, so the body is
                // {"para":["mq=...&data=...", ...]}.
                SDKHttp.retention("{\"para\":" + requestJsonStr + "}", new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode,
                            Header[] headers, byte[] responseBody,
                            Throwable error) {
                        LOG.i(TAG, "onFailure:"+error.getMessage());
                        // Encryption and the file write run on their own thread. The written text
                        // is the whole array, old entries included, so it replaces the file rather
                        // than appending to it.
                        new Thread(){
                        	@Override
                        	public void run() {
                        		String key = STAESSecurity.getKey();
                        		FileUtils.writeFile(cachePath, STAESSecurity.encrypt(key, requestJsonStr));
                        		}
                        }.start();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        // The sent array held every cached entry, so the whole queue is cleared.
                        FileUtils.deleteFile(cachePath);
                        LOG.i(TAG, "onSuccess:"+statusCode);
                    }
                });
            }
        }.execute();
    }


    /**
     * THREAD_POOL_EXECUTOR is used from Honeycomb on because plain execute() there runs tasks one
     * at a time on a single background thread.
     */
    public static void sendTrack(String tableName, JSONObject data) {
        TrackJsonTask mJsonTask = new TrackJsonTask(tableName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mJsonTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
        } else {
            mJsonTask.execute(data);
        }
    }
}
