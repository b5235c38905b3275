/*
 * WebChromeClient that forwards page progress to an optional ProgressListener. Whenever a page
 * title arrives, it reports the title and the view's current URL through TrackHelper.
 */
package com.valvavia.game.h5.android.webviewjsbridge;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.valvavia.game.h5.android.utils.TrackHelper;

public class YlwWebChromeClient extends WebChromeClient {

    private ProgressListener progressListener;

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress goes unreported until a listener is set.
        if (progressListener != null) {
            progressListener.progressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        TrackHelper.trackWebInfo(view.getContext(), title, view.getUrl());
    }
}
