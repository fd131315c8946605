/*
 * Notified once the SDK exit flow completes.
 */
package com.veltevio.sdk.access;

public interface IGPExitObsv {
    void onExitFinish(GPExitResult exitResult);
}
