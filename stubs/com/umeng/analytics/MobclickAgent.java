// Stand-in for the Umeng analytics SDK (an analytics service, not rebuilt here): logs what it is
// given.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	/**
	 * The SDK's scenario type has further values; only E_UM_GAME is kept here.
	 */
	public enum EScenarioType {
		E_UM_GAME
	}

	public static void onProfileSignIn(String provider, String uid) {
		Log.i(TAG, "onProfileSignIn " + provider + " " + uid);
	}

	public static void onProfileSignIn(String uid) {
		Log.i(TAG, "onProfileSignIn " + uid);
	}

	public static void onProfileSignOff() {
		Log.i(TAG, "onProfileSignOff");
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "onEvent " + eventId + " " + label);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		Log.i(TAG, "onEvent " + eventId + " " + map);
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
		Log.i(TAG, "onEventValue " + eventId + " " + map + " " + du);
	}
}
