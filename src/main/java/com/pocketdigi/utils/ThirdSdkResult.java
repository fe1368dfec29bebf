/*
 * Static holders for the last third-party login or share outcome; setThirdSdkResult sends them to
 * JavaScript as a ThirdSdkCode.thirdSdkResult call on the GL thread.
 */
package com.pocketdigi.utils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ThirdSdkResult {

	// 0 登录，1 分享
	public static int functype = 0;
	public static String usercode = "";
	public static String funcname = "";
	public static String resultcode = "";

	public static void setThirdSdkResult() {
		// The values are copied into finals, so writes to the static fields after this call don't
		// change what the queued script sends.
		final String name = funcname;
		final String result = resultcode;
		final String code = usercode;
		AppActivity.instance.runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("require('ThirdSdkCode').thirdSdkResult('" + name + "','" + result + "','" + code + "');");
			}
		});
	}
}
