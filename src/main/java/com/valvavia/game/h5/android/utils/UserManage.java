/*
 * Stores and reads the logged-in user's info string in ACache under one fixed key, through a
 * single shared instance that is created lazily.
 */
package com.valvavia.game.h5.android.utils;

import android.content.Context;

public class UserManage {
    private final String KEY_USER = "key_cache_user";

    private static UserManage instance = null;

    public static UserManage getInstance(){
        if (instance==null) {
            instance = new UserManage();
        }
        return instance;
    }

    /**
     * 缓存登录用户信息
     */
    public void cacheUser(Context context, String userInfo){
        // Replaces any value previously cached under the same key.
        ACache.get(context).put(KEY_USER, userInfo);
    }


    /**
     * 获取当前用户信息
     */
    public String getUserInfo(Context mContext) {
        // Reads the value written by cacheUser under the same key.
        return ACache.get(mContext).getAsString(KEY_USER);
    }
}
