/*
 * Receives the IGPApi instance once the factory has it.
 */
package com.veltevio.sdk.access;

public interface Callback {
    void onCallBack(IGPApi api);
}
