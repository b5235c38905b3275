package com.tencent.tauth;

/**
 * Stand-in for the QQ sign-in SDK's error (a sign-in service, not rebuilt here).
 */
public class UiError {
}
