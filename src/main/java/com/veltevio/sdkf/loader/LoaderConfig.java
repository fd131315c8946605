/*
 * Carries no fields or settings.
 */
package com.veltevio.sdkf.loader;

public class LoaderConfig {
}
