/*
 * Provides one shared CountHelper through getInstance, which creates it on the first call and
 * returns that same object afterwards. Callers then use its counting methods with a Context.
 */
package com.valvavia.yilewan.tracker;

import android.content.Context;

public class CountHelper{
    private static CountHelper mInstance;

    public static CountHelper getInstance() {
        if (mInstance == null) {
            mInstance = new CountHelper();
        }

        return mInstance;
    }

    public void start(Context context, String gameCode){
    }

    public void firstStart(Context context){
    }

    public void activeCount(Context context) {
    }
}
