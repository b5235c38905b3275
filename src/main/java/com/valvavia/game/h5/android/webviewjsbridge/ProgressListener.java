/*
 * Receives page load progress, which YlwWebChromeClient forwards from each onProgressChanged.
 */
package com.valvavia.game.h5.android.webviewjsbridge;

import android.webkit.WebView;

public interface ProgressListener {

    void progressChanged(WebView view, int newProgress);
}
