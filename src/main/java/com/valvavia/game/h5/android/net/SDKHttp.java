/*
 * Sends the white-list request, a GET to HOST plus /game/whitelist with game_code and pid taken
 * from Constant at call time. One shared AsyncHttpClient runs it, and the JSON reply goes to the
 * given handler.
 */
package com.valvavia.game.h5.android.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valvavia.game.h5.android.commen.Constant;

public class SDKHttp {

    /**
     * Public and non-final, so the host can be replaced before requests are made.
     */
    public static String HOST = "http://account-api.game-portal.example";

    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * 获取游戏白名单
     */
    public static void getWhiteListData(Context context, JsonHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("game_code", Constant.GAME_ID);
        params.put("pid", Constant.PID);
        client.get(context, HOST + "/game/whitelist", params, handler);
    }
}
