package com.bun.supplier;

/**
 * Stand-in for the MSA device-identifier SDK's identifier holder (a device service, not rebuilt here).
 */
public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();
}
