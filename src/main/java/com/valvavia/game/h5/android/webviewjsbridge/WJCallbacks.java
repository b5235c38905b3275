/*
 * Carries one reply string from a bridge handler back toward the page.
 */
package com.valvavia.game.h5.android.webviewjsbridge;

public interface WJCallbacks {

    void onCallback(String data);
}
