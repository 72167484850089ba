// Stand-in for the MSA OAID SDK (com.bun.miitmdid.supplier): gives the device's advertising id.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    void shutDown();
}
