/*
 * Process-wide holder for one OAID string, created lazily under the class lock; it starts empty
 * and setOaid replaces it.
 */
package com.utils.android.library.utils;

/**
 * 保存设备的OAID
 */
public class MsaMdId {

    private static MsaMdId instance;

    private String oaid = "";

    public static synchronized MsaMdId getInstance() {
        if (instance == null) {
            instance = new MsaMdId();
        }
        return instance;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
