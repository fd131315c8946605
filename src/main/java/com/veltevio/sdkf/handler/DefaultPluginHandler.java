/*
 * Implements PluginHandler, which declares no methods, and adds none of its own.
 */
package com.veltevio.sdkf.handler;

public class DefaultPluginHandler implements PluginHandler {
}
