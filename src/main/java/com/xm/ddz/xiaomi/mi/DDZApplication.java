/*
 * Sets up the process at startup: stores the Application as a static singleton, configures the
 * Xiaomi game-center SDK from manifest meta-data, registers Xiaomi push only in the main process,
 * then initialises several third-party SDKs. attachBaseContext installs MultiDex before onCreate
 * runs, so classes in secondary dex files can load during that setup.
 */
package com.xm.ddz.xiaomi.mi;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.alvilor.ddz.third.ThirdSdkCrasheye;
import com.alvilor.ddz.third.talkdata.TalkDataSdk;
import com.alvilor.ddz.third.umeng.UmengSdk;
import com.alvilor.ddz.utils.Utils;

import java.util.List;

import elsavio.phone.miAd.ThirdSdkMiAd;

public class DDZApplication extends Application {

	public static DDZApplication gDDZApplication = null;

	@Override
	public void onCreate() {

		super.onCreate();

		Log.i("ddz", "DDZApplication create");

		// Assigned before the SDK calls below, which are passed gDDZApplication rather than this.
		gDDZApplication = this;

		appInfo = new MiAppInfo();
		String appId = Utils.getApplicationMetaData("com.ximi.xiaomi.appid");
		String appKey = Utils.getApplicationMetaData("com.ximi.xiaomi.appkey");
		// the meta-data values carry a two-character prefix
		appId = appId.substring(2, appId.length()).trim();
		appKey = appKey.substring(2, appKey.length()).trim();

		appInfo.setAppId(appId);
		appInfo.setAppKey(appKey);
		MiCommplatform.setNeedCheckPayment(false);
		MiCommplatform.Init(gDDZApplication, appInfo);

		// Android runs Application.onCreate in every process of the app, so push registration
		// reuses the trimmed id and key but is skipped outside the main process.
		if (shouldInit()) {
			MiPushClient.registerPush(this, appId, appKey);
		}
		initPhotoError();

		initThirdSdk();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	public static DDZApplication getInstance() {
		return gDDZApplication;
	}

	private static MiAppInfo appInfo = null;

	private void initPhotoError() {
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		// Replaces the process-wide VM policy with one built from a fresh builder.
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
	}

	private void initThirdSdk() {
		UmengSdk.initUmengSdk(gDDZApplication);
		TalkDataSdk.initTalkDataSdk(gDDZApplication);
		ThirdSdkCrasheye.initCrasheye(gDDZApplication);
		ThirdSdkMiAd.mThirdSdkMiAd.initMiAd();
	}

	// 通过判断注册的进程名字来避免在主进程的Application.onCreate中重复注册init
	private boolean shouldInit() {
		String mainProcessName = this.getPackageName();
		int myPid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
		// Both pid and name must match: a secondary process named with a suffix after the package
		// name has its own pid and a different name, so it gets false.
		for (RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}
}
