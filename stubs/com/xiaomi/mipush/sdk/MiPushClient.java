// Stand-in for the MiPush SDK (a push service, not rebuilt here): logs what it is given.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {
	private static final String TAG = "MiPushClient";

	public static void registerPush(Context context, String appID, String appToken) {
		Log.i(TAG, "registerPush appId=" + appID + " appKey=" + appToken);
	}

	public static void setAlias(Context context, String alias, String category) {
		Log.i(TAG, "setAlias " + alias);
	}
}
