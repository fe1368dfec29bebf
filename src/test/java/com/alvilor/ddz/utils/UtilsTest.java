/*
 * Covers the Utils status lookups by key, app meta-data, the reflective static-method check, URL
 * opening, vibration, Cocos2d-x render pause and resume, battery and signal levels, the device-id
 * fallback order and AntiEmulator's file and property probes. Everything runs on the Robolectric
 * device that AppTestBase sets up.
 */
package com.alvilor.ddz.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.cocos2dx.javascript.AppTestBase;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;

import java.io.File;

import elsavio.phone.ThirdSdkXiaoMi;

public class UtilsTest extends AppTestBase {

	@Test
	public void statusStringsAndCalls() {
		assertEquals("1", Utils.getStatusString("channelId"));
		assertEquals("ws://127.0.0.1:8080", Utils.getStatusString("connectUrl"));
		assertEquals("1", Utils.getStatusString("appVersion"));
		assertEquals("com.xm.cn.qmddz.mi", Utils.getStatusString("packagename"));
		// OSVersion is "Android", the release, then '|' and the SDK level, which is 35 on this
		// test device, as the property test also reads.
		assertEquals("Android " + Build.VERSION.RELEASE + "|35", Utils.getStatusString("OSVersion"));
		assertEquals(Build.MODEL, Utils.getStatusString("deviceName"));
		// memTotal is digits with a decimal part and G, or whole digits with M or K, for example
		// 3.5G or 512M.
		assertTrue(Utils.getStatusString("memTotal").matches("\\d+(\\.\\d+G|M|K)"));
		assertTrue(Utils.getStatusString("resolution").matches("\\d+x\\d+"));
		// A value set under a key reads back under the same key.
		Utils.setStatusString("webLaunchData", "room=7");
		assertEquals("room=7", Utils.getStatusString("webLaunchData"));
		// An unset key answers empty.
		assertEquals("", Utils.getStatusString("alidunIP_1"));
		assertEquals("xiaomi", Utils.getApplicationMetaData("UMENG_CHANNEL"));
		// The class is named with slashes, and the check is true for an existing static method and
		// false for an unknown name.
		assertTrue(Utils.isCallStaticMethodOk("elsavio/phone/ThirdSdkXiaoMi", "xmlogin"));
		assertFalse(Utils.isCallStaticMethodOk("elsavio/phone/ThirdSdkXiaoMi", "nothing"));

		Utils.openUrl("https://example.com/a");
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		// The first argument is not part of the pattern, so (0, 10, 20, 30, 40) vibrates 10, 20,
		// 30, 40.
		Utils.opeartorVibrator(0, 10, 20, 30, 40);
		assertArrayEquals(new long[] { 10, 20, 30, 40 }, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
		// Pausing switches the GL view to render only when dirty, and resuming switches it back to
		// continuous.
		ThirdSdkXiaoMi.pauseCocos2dx();
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, Cocos2dxGLSurfaceView.getInstance().getRenderMode());
		ThirdSdkXiaoMi.resumeCocos2dx();
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, Cocos2dxGLSurfaceView.getInstance().getRenderMode());
	}

	@Test
	public void statusIntsFollowTheDeviceAndTheBatteryBroadcast() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertEquals(cm.getActiveNetworkInfo().getType(), Utils.getStatusInt("ConnectivityType"));
		assertEquals(24, Utils.getStatusInt("statusBarHeight"));
		int wifi = Utils.getStatusInt("WifiSignalLevel");
		assertTrue(wifi >= 0 && wifi <= 4);
		((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		// With Wi-Fi just turned off, the level reads 0, the bottom of the 0–4 range.
		assertEquals(0, Utils.getStatusInt("WifiSignalLevel"));

		// The level is scaled to a percentage, so 45 of a scale of 50 gives 90, and status 2
		// passes through unchanged.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50).putExtra("status", 2));
		// Idling the main looper delivers the broadcast to the receiver before the values are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(90, Utils.getStatusInt("BatteryLevel"));
		assertEquals(2, Utils.getStatusInt("BatteryStatus"));
		// A broadcast with no scale makes the level read -1.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-1, Utils.getStatusInt("BatteryLevel"));
	}

	@Test
	public void mobileSignalLevelComesFromTheListener() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// A strong LTE reading gives the top level 4, and an empty SignalStrength gives 0.
		shadowOf(tm).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(), new CellSignalStrengthWcdma(),
				new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(-60, -85, -7, 200, 15, 1), new CellSignalStrengthNr()));
		assertEquals(4, Utils.getStatusInt("MobileSignalLevel"));
		shadowOf(tm).setSignalStrength(new SignalStrength());
		assertEquals(0, Utils.getStatusInt("MobileSignalLevel"));
	}

	@Test
	public void deviceIdTakesTheAndroidIdThenTheImeiThenTheFallbacks() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "aid1");
		// A non-empty ANDROID_ID wins, with the prefix 'A|'.
		assertEquals("A|aid1", Utils.getStatusString("DeviceId"));
		// With the Android id empty and READ_PHONE_STATE granted, the telephony device id is used
		// instead, with the prefix 'I|'.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "");
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("356938035643809");
		assertEquals("I|356938035643809", Utils.getStatusString("DeviceId"));
		// The id "dummy0" is passed over, so the result falls through to a fallback whose prefix
		// is E, W or U.
		shadowOf(tm).setDeviceId("dummy0");
		assertTrue(Utils.getStatusString("DeviceId").matches("[EWU]\\|.+"));
	}

	@Test
	public void antiEmulatorChecksFilesAndProperties() throws Exception {
		File marker = File.createTempFile("emulator", ".marker");
		// isFileExist takes a comma-separated list and is true as soon as one of the paths exists.
		assertTrue(AntiEmulator.isFileExist("/no/such/file," + marker.getPath()));
		assertFalse(AntiEmulator.isFileExist("/no/such/file"));
		assertEquals("35", AntiEmulator.propertiesGet("ro.build.version.sdk"));
		assertEquals(35, AntiEmulator.propertiesGetInt("ro.build.version.sdk", -1));
		// An unknown property gives back the default passed in.
		assertEquals(7, AntiEmulator.propertiesGetInt("no.such.property", 7));
	}
}
