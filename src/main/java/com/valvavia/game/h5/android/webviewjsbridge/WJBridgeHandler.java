/*
 * Native handler for one named bridge call; it answers through the callback.
 */
package com.valvavia.game.h5.android.webviewjsbridge;

public interface WJBridgeHandler {

    void handler(String data, WJCallbacks callback);
}
