// Stand-in for the Xiaomi ad SDK (an ad service, not rebuilt here): logs its start.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.Log;

public class MimoSdk {

	public static void init(Context context) {
		Log.i("MimoSdk", "init " + context.getPackageName());
	}
}
