/*
 * A single shared instance that scans an APK as a zip for entries under lib/<primary ABI>/ ending
 * in .so and copies each one into libDir, overwriting existing files. Only the first supported ABI
 * is tried, so on an arm64-v8a device a plugin that has only armeabi-v7a libraries copies nothing.
 */
package com.veltevio.sdkf.dex;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 把插件中本机ABI的so拷贝到lib目录
 */
public class NativeLibInstaller {
    private static final NativeLibInstaller instance = new NativeLibInstaller();

    public static NativeLibInstaller getInstance() {
        return instance;
    }

    public void install(Context context, String apkPath, String libDir) {
        // SUPPORTED_ABIS is ordered by preference, so index 0 is the device's preferred ABI.
        String prefix = "lib/" + Build.SUPPORTED_ABIS[0] + "/";
        try (ZipFile zip = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (name.startsWith(prefix) && name.endsWith(".so")) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        // The prefix is stripped, so lib/arm64-v8a/libfoo.so becomes
                        // libDir/libfoo.so. libDir must already exist, because no directories are
                        // created here.
                        Files.copy(in, new File(libDir, name.substring(prefix.length())).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
