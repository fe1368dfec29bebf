package com.alvilor.ddz.utils;

import java.lang.reflect.Method;

/**
 * Reads system properties through the hidden android.os.SystemProperties, by reflection. A failed
 * lookup answers "" or the given default.
 */
public class SystemPropertiesUtil {

	public static String get(String key) {
		try {
			Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
			return (String) get.invoke(null, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static int getInt(String key, int def) {
		try {
			Method getInt = Class.forName("android.os.SystemProperties").getMethod("getInt", String.class, int.class);
			return (Integer) getInt.invoke(null, key, def);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return def;
	}
}
