package com.bun.supplier;

/**
 * Stand-in for the MSA OAID SDK: the id supplier handed to IIdentifierListener.OnSupport.
 */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
