/*
 * Started, unbound service that waits key_delay_time milliseconds, 0 if absent, on a Handler of
 * the thread that created it. It then opens YFYSdkWebActivity with key_url as its data extra and
 * stops itself for that start id.
 */
package com.valvavia.haizhua.jswebbridge.library.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.valvavia.haizhua.jswebbridge.library.activity.YFYSdkWebActivity;

/**
 * 延时key_delay_time毫秒后在透明页面打开公告key_url
 */
public class DialogServices extends Service {

    private final Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent != null) {
            final String url = intent.getStringExtra("key_url");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent page = new Intent(DialogServices.this, YFYSdkWebActivity.class);
                    page.putExtra("data", url);
                    // Starting an activity from a Service context requires a new task.
                    page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(page);
                    // stopSelf with the start id stops the service only if no later start has
                    // arrived, so a request still waiting keeps it running.
                    stopSelf(startId);
                }
            }, intent.getIntExtra("key_delay_time", 0));
        }
        // If the process is killed, the service is not restarted and any delayed pages are lost.
        return START_NOT_STICKY;
    }
}
