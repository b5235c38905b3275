/*
 * Callback pair reporting whether loading a URL failed or succeeded.
 */
package com.valvavia.game.h5.android.webviewjsbridge;

public interface LoadUrlListener {

    void onLoadError();

    void onLoadSuccess();
}
