/*
 * Posts a JSON body as UTF-8 application/json to HOST plus /retention on one shared
 * AsyncHttpClient and passes the reply to the handler. If building the entity throws, the error is
 * printed and the handler is not called.
 */
package com.valvavia.yilewan.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.entity.StringEntity;

public class SDKHttp {

    /**
     * TrackJsonTask also posts to this field, so changing it redirects both.
     */
    public static String HOST = "http://api.sdk-vendor.example";

    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * 上报埋点数据，json为{"para":[...]}
     */
    public static void retention(String json, AsyncHttpResponseHandler handler) {
        try {
            client.post(null, HOST + "/retention", new StringEntity(json, "UTF-8"), "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
