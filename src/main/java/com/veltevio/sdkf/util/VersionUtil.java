package com.veltevio.sdkf.util;

public class VersionUtil {
    /**
     * 逐段比较点分版本号, 缺少的段按0计
     *
     * @return 负数 a较低, 0 相同, 正数 a较高
     */
    public static int compare(String a, String b) {
        // split takes a regex, which is why the dot is escaped.
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            int va = i < partsA.length ? Integer.parseInt(partsA[i]) : 0;
            int vb = i < partsB.length ? Integer.parseInt(partsB[i]) : 0;
            if (va != vb) {
                return Integer.compare(va, vb);
            }
        }
        return 0;
    }
}
