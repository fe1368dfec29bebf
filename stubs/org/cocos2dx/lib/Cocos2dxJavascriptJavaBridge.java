// Stand-in for the Cocos engine's script bridge: the JS game is not here, so the script it would
// run is logged; that log is what a run or a test reads.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

	public static int evalString(String value) {
		Log.i("evalString", value);
		return 0;
	}
}
