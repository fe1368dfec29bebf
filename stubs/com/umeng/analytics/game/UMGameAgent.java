// Stand-in for the Umeng game analytics SDK (an analytics service, not rebuilt here): logs what it
// is given.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {
	private static final String TAG = "UMGameAgent";

	public static void setScenarioType(Context context, MobclickAgent.EScenarioType type) {
		Log.i(TAG, "setScenarioType " + type);
	}

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	/**
	 * Only logs, where the SDK starts a session; AppActivityTest looks for this line.
	 */
	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public static void onKillProcess(Context context) {
		Log.i(TAG, "onKillProcess");
	}

	public static void buy(String item, int amount, double price) {
		Log.i(TAG, "buy " + item + " " + amount + " " + price);
	}

	public static void pay(double money, double coin, int source) {
		Log.i(TAG, "pay " + money + " " + coin + " " + source);
	}

	public static void pay(double money, String item, int number, double price, int source) {
		Log.i(TAG, "pay " + money + " " + item + " " + number + " " + price + " " + source);
	}

	public static void exchange(double currencyAmount, String orderId, double virtualAmount, int channel, String currencyType) {
		Log.i(TAG, "exchange " + currencyAmount + " " + orderId + " " + virtualAmount + " " + channel + " " + currencyType);
	}
}
