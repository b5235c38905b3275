/*
 * Lazy singleton: start first reports device info through TrackHelper, then asks MiitHelper for
 * the device ids.
 */
package com.valvavia.game.h5.android.count;

import android.content.Context;

import com.valvavia.game.h5.android.utils.MiitHelper;
import com.valvavia.game.h5.android.utils.TrackHelper;

/**
 * 上报设备信息并获取OAID
 */
public class DataCountHelper {

    private static DataCountHelper instance;

    public static DataCountHelper getInstance() {
        if (instance == null) {
            instance = new DataCountHelper();
        }
        return instance;
    }

    public void start(Context context) {
        TrackHelper.trackDeviceInfo(context);
        MiitHelper.getInstance().getDeviceIds(context);
    }
}
