// Stand-in for the TalkingData game analytics SDK (an analytics service, not rebuilt here): logs
// what it is given.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
	static final String TAG = "TalkingDataGA";

	public static void init(Context context, String appId, String channelId) {
		Log.i(TAG, "init appId=" + appId + " channel=" + channelId);
	}

	public static void onEvent(String eventId, Map<String, Object> eventData) {
		Log.i(TAG, "onEvent " + eventId + " " + eventData);
	}
}
