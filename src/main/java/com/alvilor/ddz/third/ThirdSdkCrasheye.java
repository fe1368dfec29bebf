/*
 * Static wrapper over the Crasheye crash-reporting SDK. initCrasheye builds a channel ID from the
 * application meta-data and sets it before initializing the SDK. The other methods pass user IDs,
 * log lines, breadcrumbs, extra key/value data and script exceptions straight through to Crasheye.
 */
package com.alvilor.ddz.third;

import android.content.Context;

import com.alvilor.ddz.utils.Utils;
import com.xsj.crasheye.Crasheye;

public class ThirdSdkCrasheye {
	
	public static ThirdSdkCrasheye me = new ThirdSdkCrasheye();
	private static Context mContext = null;
		
	public static void initCrasheye(Context context) {
    	mContext = context;
    	String channel = Utils.getApplicationMetaData("CRASHEYE_CHANNEL");
        // The channel ID is qmddz, an underscore, then the meta-data value, so a value of xm gives
        // qmddz_xm. A null value concatenates as qmddz_null.
        Crasheye.setChannelID("qmddz" + "_" + channel);
		Crasheye.init(context, "YOUR_CRASHEYE_APP_KEY");
	}
		
	public static void setUserIdentifier(String identifier) {
		Crasheye.setUserIdentifier(identifier);
	}
		
	public static void setLogging(int level, String message) {
		Crasheye.setLogging(level, message);
	}
	
	public static void leaveBreadcrumb(String text) {
		Crasheye.leaveBreadcrumb(text);
	}
	
	public static void addExtraData(String key, String value) {
		Crasheye.addExtraData(key, value);
	}
	
	public static void sendScriptException(String reason, String url, 
    		String sourceLine) {
    	Crasheye.sendScriptException(reason, url, sourceLine);
    }

    public static String getCrasheyeUUID() {
    	return Crasheye.getCrasheyeUUID();
    }
    /**
     * set if the current build is beta version.
     */
    public static void setIsBetaVersion(boolean isBetaVersion) {
    	Crasheye.setIsBetaVersion(isBetaVersion);
    }
}
