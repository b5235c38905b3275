package com.tencent.tauth;

/**
 * Stand-in for the QQ sign-in SDK's listener (a sign-in service, not rebuilt here).
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
