// Stand-in for the Crasheye SDK (a crash reporting service, not rebuilt here): logs what it is
// given; the UUID names this install's reports.
package com.xsj.crasheye;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class Crasheye {
	private static final String TAG = "Crasheye";
	private static final String UUID_TEXT = UUID.randomUUID().toString();

	public static void setChannelID(String channelId) {
		Log.i(TAG, "setChannelID " + channelId);
	}

	public static void init(Context context, String appKey) {
		Log.i(TAG, "init " + appKey);
	}

	public static void setUserIdentifier(String identifier) {
		Log.i(TAG, "setUserIdentifier " + identifier);
	}

	public static void setLogging(int lines, String filter) {
		Log.i(TAG, "setLogging " + lines + " " + filter);
	}

	public static void leaveBreadcrumb(String breadcrumb) {
		Log.i(TAG, "leaveBreadcrumb " + breadcrumb);
	}

	public static void addExtraData(String key, String value) {
		Log.i(TAG, "addExtraData " + key + "=" + value);
	}

	/**
	 * Only logs the exception, whereas the SDK reports it to the crash service.
	 */
	public static void sendScriptException(String errorTitle, String stacktrace, String language) {
		Log.i(TAG, "sendScriptException " + errorTitle + " " + stacktrace + " " + language);
	}

	public static String getCrasheyeUUID() {
		return UUID_TEXT;
	}

	public static void setIsBetaVersion(boolean isBeta) {
		Log.i(TAG, "setIsBetaVersion " + isBeta);
	}
}
