package com.bun.miitmdid.core;

import com.bun.supplier.IdSupplier;

/**
 * Stand-in for the MSA OAID SDK: the listener InitSdk calls with the device's ids.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
