/*
 * Checks device traits from a list of file paths and from system properties, delegating property
 * reads to SystemPropertiesUtil.
 */
package com.alvilor.ddz.utils;

import java.io.File;

public class AntiEmulator {

    //判断是否存在某个文件或文件夹，存在即说明可能是模拟器
    public static boolean isFileExist(String pathList) {
        // Paths are split on commas with no trimming, so spaces after commas become part of a
        // path; the method returns true at the first path that exists.
        String[] paths = pathList.split(",");
        for (String item: paths) {
            if (new File(item).exists()) {
                return true;
            }
        }
        return false;

    }

    public static String propertiesGet(String key) {
        return SystemPropertiesUtil.get(key);
    }

    public static int propertiesGetInt(String key, int def) {
        return SystemPropertiesUtil.getInt(key, def);
    }

}
