package com.bun.supplier;

/**
 * Stand-in for the MSA device-identifier SDK's listener (a device service, not rebuilt here).
 */
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
