/*
 * Observer type for the cert window call; it declares no methods.
 */
package com.veltevio.sdk.access;

public interface IGPOpenCertWindowObsv {
}
