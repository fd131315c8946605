/*
 * Reads the whole stream and returns it as UTF-8 text. XOR is its own inverse, so applying 2 again
 * restores the encoded bytes. The stream is not closed here; the caller owns it.
 */
package com.veltevio.sdkf.common;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileCopier {
    /**
     * 读取流中被编码(每个字节异或2)的内容
     */
    public static String read(InputStream is) throws IOException {
        byte[] bytes = is.readAllBytes();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 2;
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
