package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * Stand-in for the MSA device-identifier SDK (a device service, not rebuilt here). No identifier
 * provider exists on this machine, so InitSdk answers 1008612 (device not supported), unless a test
 * has handed it a supplier in {@link #supplier}: then it reports that supplier and answers 0.
 */
public class MdidSdkHelper {

    public static IdSupplier supplier;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (supplier == null) {
            return 1008612;
        }
        listener.OnSupport(true, supplier);
        return 0;
    }
}
