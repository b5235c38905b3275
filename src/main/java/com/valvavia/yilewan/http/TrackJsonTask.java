/*
 * AsyncTask that wraps its first JSONObject in a retention payload tagged with the table name
 * given at construction. It posts the payload with a SyncHttpClient, so the request runs and
 * finishes on the task's background thread. The outcome is only logged with its status code, and
 * nothing is returned to the caller.
 */
package com.valvavia.yilewan.http;

import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;
import com.utils.android.library.log.LOG;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在后台同步上报一条JSON埋点数据
 */
public class TrackJsonTask extends AsyncTask<JSONObject, Void, Void> {

    private static final String TAG = "TrackJsonTask";

    private final String tableName;

    public TrackJsonTask(String tableName) {
        this.tableName = tableName;
    }

    @Override
    protected Void doInBackground(JSONObject... params) {
        try {
            JSONObject body = new JSONObject();
            // Only params[0] is used. With tableName login and data {"a":1}, the body is
            // {"para":["mq=login&data={\"a\":1}"]}; the data is not URL-encoded. Running the task
            // with no argument throws inside the try, so nothing is sent.
            body.put("para", new JSONArray().put(String.format("mq=%s&data=%s", tableName, params[0])));
            // SyncHttpClient blocks until the reply arrives, which is why this call sits in
            // doInBackground.
            new SyncHttpClient().post(null, SDKHttp.HOST + "/retention", new StringEntity(body.toString(), "UTF-8"),
                    "application/json", new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            LOG.i(TAG, "onSuccess:" + statusCode);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            LOG.i(TAG, "onFailure:" + statusCode);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
