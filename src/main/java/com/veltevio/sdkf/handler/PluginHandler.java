/*
 * Declares no methods; implementers only share this type.
 */
package com.veltevio.sdkf.handler;

public interface PluginHandler {
}
