/*
 * Holds the current user object in memory and moves strings, including a login token and a user
 * snapshot, to and from ACache through the context given on each call. saveUser stores the user's
 * toString() text, so getUserFromCache returns that text, not an object.
 */
package com.utils.android.library.manager;

import android.content.Context;

import com.valvavia.game.h5.android.utils.ACache;

public class UserManager {

    private final String CACHE_KEY_USERINFO = "cache_key_uinfo";
    private final String CACHE_KEY_LOGIN_TOKEN = "cache_login_token";
    private Object user;
    private static UserManager instance;

    public UserManager() {
    }

    /**
     * Lazy creation under a lock; the public constructor still allows other instances, each with
     * its own user field.
     */
    public static synchronized UserManager getInstance() {
        if (instance == null)
            instance = new UserManager();
        return instance;
    }

    public String getString(Context context, String key) {
        return ACache.get(context).getAsString(key);
    }

    public String getToken(Context context) {
        return getString(context, CACHE_KEY_LOGIN_TOKEN);
    }

    /**
     * Unchecked cast to whatever type the caller expects; a wrong type fails with
     * ClassCastException where the caller uses it.
     */
    public <T> T getUser() {
        return (T) user;
    }

    public String getUserFromCache(Context context) {
        return ACache.get(context).getAsString(CACHE_KEY_USERINFO);
    }

    public void saveString(Context context, String key, String value) {
        ACache.get(context).put(key, value);
    }

    public void saveToken(Context context, String token) {
        saveString(context, CACHE_KEY_LOGIN_TOKEN, token);
    }

    /**
     * Nothing is written while no user is set, so an earlier cached entry stays.
     */
    public void saveUser(Context context) {
        if (getUser() != null)
            ACache.get(context).put(CACHE_KEY_USERINFO, getUser().toString());
    }

    public void setUser(Object user) {
        this.user = user;
    }
}
