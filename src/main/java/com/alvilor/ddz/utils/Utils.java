/*
 * Reports device, app and connection details to the game through two name-keyed lookups,
 * getStatusInt and getStatusString, and also offers exit, vibration, URL-opening and reflection
 * helpers. Most queries read Android system services through the static AppActivity.instance, so
 * they depend on that activity being set. Battery, mobile-signal and web-launch values are not
 * queried on demand; other code pushes them in through the public setters, and the getters return
 * the last stored value. getDeviceId chains several identifier sources and tags the one that
 * answered with a letter prefix.
 */
package com.alvilor.ddz.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.alvilor.ddz.third.umeng.UmengSdk;
import com.xm.ddz.xiaomi.mi.DDZApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;
import org.cocos2dx.javascript.AppActivity;

public abstract class Utils
{
    public static final String TAG = "XIMI";
    private static final String ETH0_MAC_FILE = "/sys/class/net/eth0/address";
    private static final String WIFI_MAC_FILE = "/sys/class/net/wlan0/address";
    /**
     * Holds the level last pushed by setMobileSignalLevel; it stays 0 until the first push.
     */
    private static int mMobileSignalLevel;
    private static int mBatteryStatus;
    private static int mBatteryLevel;
    /**
     * Never null, because setWebLaunchData maps null to an empty string.
     */
    private static String m_sWebLaunchData = "";
    
	private static String getAppVersion()
	{
	    Context mContext = AppActivity.instance;

		// 获取packagemanager的实例
		PackageManager packageManager = mContext.getPackageManager();
		PackageInfo packInfo;
		try
		{
			packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			// Returns the integer versionCode as text, not the versionName; a failed package
			// lookup yields "0".
			return String.valueOf(packInfo.versionCode);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return "0";
	}
	
	//IMEI
	private static String getIMEI()
	{
		try
		{
			// Any exception from the telephony service, such as a missing permission, is swallowed
			// and gives an empty result.
			TelephonyManager tm = (TelephonyManager) AppActivity.instance.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null)
				return tm.getDeviceId();
		}
		catch (Exception e)
		{
		}
		return "";
	}

	private static String readMacFile(String file_name)
	{
		String s = "";
		FileInputStream fin;
		Log.i("", "file_name = " + file_name);
		try
		{
			File file = new File(file_name);
			if (file.exists())
			{
				fin = new FileInputStream(file_name);
				int size = fin.available();
				if (size != 0)
				{
					byte[] buffer = new byte[size];
					fin.read(buffer);
					// Only the first 17 bytes are decoded, which is the length of a
					// colon-separated MAC text of six hex pairs, so a trailing newline is dropped.
					// A file shorter than that makes this throw, and the catch leaves the result
					// empty.
					s = EncodingUtils.getString(buffer, 0, 17, "UTF-8");
					fin.close();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return s;
	}

	private static String getUUID()
	{
		return UUID.randomUUID().toString();
	}

	public static String getDeviceId()
	{
		String result = "";
		// When the channelId resource equals "100", the Android ID is skipped here and only tried
		// later as a fallback after IMEI and MAC addresses.
		boolean bNeedAndroidId = !AppActivity.instance.getResources().getString(PackageNameChange.getString("channelId")).equals("100");
		if (bNeedAndroidId) {
			result = Settings.Secure.getString(AppActivity.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (result != null && result.length() != 0)
				return "A|" + result;
		}
		
		result = getIMEI();
		// An IMEI containing "dummy" is treated as absent and falls through to the MAC files.
		if (result != null && result.length() != 0 && !result.contains("dummy"))
			return "I|" + result;

		result = readMacFile(ETH0_MAC_FILE);
		if (result != null && result.length() != 0)
			return "E|" + result;

		result = readMacFile(WIFI_MAC_FILE);
		if (result != null && result.length() != 0)
			return "W|" + result;
		
		result = Settings.Secure.getString(AppActivity.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (result != null && result.length() != 0)
			return "A|" + result;
		
		// A random UUID is the final source, so a device that reaches this step gets a different
		// "U|" id on each call.
		result = getUUID();
		if (result != null && result.length() != 0)
			return "U|" + result;
		
		return "";
	}

	private static String size2DisplayStr(long kByteSize)
	{
		// The input is in kilobytes and each unit is split out by shifting 10 bits. For 3670016
		// KB, m = 3584 % 1024 = 512 and g = 3, giving "3.512G"; the part after the dot counts
		// whole megabytes, not a decimal fraction. For 1536 KB the result is "1M".
		long k = kByteSize % 1024;// kb
		long m = (kByteSize >> 10) % 1024;// mb
		long g = ((kByteSize >> 10) >> 10) % 1024;// gb
		if (g > 0)
			return String.valueOf(g) + "." + String.valueOf(m) + "G";
		if (m > 0)
			return String.valueOf(m) + "M";
		return String.valueOf(k) + "K";
	}

	private static String getMemLeft()
	{
        if (AppActivity.instance == null)
        	return "";
        
		ActivityManager am = (ActivityManager) AppActivity.instance.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes, so dividing by 1024 gives the kilobytes that size2DisplayStr
		// expects.
		return size2DisplayStr(mi.availMem / 1024);
	}
	
	private static String getMemTotal() {
		String path = "/proc/meminfo";
		String firstLine = null;
		long totalRam = 0;
		FileReader fileReader = null;
		BufferedReader br = null;
		try {
			fileReader = new FileReader(path);
			br = new BufferedReader(fileReader, 8);
			String str;
			if ((str = br.readLine()) != null) {
				firstLine = str;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		// The first line of /proc/meminfo looks like "MemTotal: 2048000 kB". The number is taken
		// between the colon and the first 'k', which gives 2048000 KB and formats as "1.976G".
		int begin = firstLine.indexOf(':');
		int end = firstLine.indexOf('k');
		String memString = firstLine.substring(begin + 1, end).trim();
		totalRam = Long.parseLong(memString);
		return size2DisplayStr(totalRam);
	}

	private static String getSimSerial()
	{
		if (AppActivity.instance == null)
			return "";
		Context context = AppActivity.instance;
		String simSerial = "";
		try
		{
			TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (teleManager != null)
				simSerial = teleManager.getSimSerialNumber();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return simSerial;
	}

	private static String getSimOperator() {
		if (AppActivity.instance == null)
			return "";
		// Unlike the other telephony getters, this one has no try/catch, so a service exception
		// reaches the caller.
		TelephonyManager teleManager = (TelephonyManager) AppActivity.instance.getSystemService(Context.TELEPHONY_SERVICE);
		if (teleManager != null)
			return teleManager.getSimOperator();
		return "";
	}

	private static String getNetworkOperator()
	{
		if (AppActivity.instance == null)
			return "";
		Context context = AppActivity.instance;
		String networkOperator = "";
		try
		{
			TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (teleManager != null)
				networkOperator = teleManager.getNetworkOperator();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return networkOperator;
	}
	
	private static String getAccess()
	{
		if (AppActivity.instance == null)
			return "";
		try
		{
			ConnectivityManager cm = (ConnectivityManager) AppActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// The result is formatted as the network type name and its extra info joined by a
			// colon. It stays empty when nothing is connected or a call throws.
			if (info != null && info.isConnected())
				return info.getTypeName() + ":" + info.getExtraInfo();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}

	// 返回当前连接的网络类型，未连接或出错时为 -1
	public static int getConnectivityType() {
		if (AppActivity.instance == null)
			return 0;
		try {
			ConnectivityManager cm = (ConnectivityManager) AppActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// Returns the ConnectivityManager type constant of the active network.
			if (info != null && info.isConnected())
				return info.getType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	private static int getWifiSignalLevel() {
		if (AppActivity.instance == null)
			return 0;
		try {
			WifiManager wifiManager = (WifiManager) AppActivity.instance.getSystemService(Context.WIFI_SERVICE);
			// 0 while wifi is not enabled, else the rssi bucketed into the range 0..4.
			if (wifiManager != null && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED)
				return WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	private static int getMobileSignalLevel() {
		return mMobileSignalLevel;
	}

	public static void setMobileSignalLevel(SignalStrength signalStrength) {
		// The raw SignalStrength is wrapped in XMSignalStrenth, and only its getLevel result is
		// kept for later reads.
		mMobileSignalLevel = new XMSignalStrenth(signalStrength).getLevel();
	}

	private static int getBatteryStatus() {
		return mBatteryStatus;
	}

	public static void setBatteryStatus(int mBatteryStatus) {
		Utils.mBatteryStatus = mBatteryStatus;
	}

	private static int getBatteryLevel() {
		return mBatteryLevel;
	}

	public static void setBatteryLevel(int mBatteryLevel) {
		Utils.mBatteryLevel = mBatteryLevel;
	}

	private static String getWebLaunchData() {
		return m_sWebLaunchData;
	}

	public static void setWebLaunchData(String sData) {
		m_sWebLaunchData = (sData == null ? "" : sData);
		Log.i("setWebLaunchData()", m_sWebLaunchData);
	}

	private static String getResolution() {
		if (AppActivity.instance == null)
			return "";
		Display display = ((WindowManager) AppActivity.instance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Height comes before width, so a portrait 1920 by 1080 screen reads "1920x1080".
		return metrics.heightPixels + "x" + metrics.widthPixels;
	}
	
	private static String getSdcardRoot() {
		File file = null;
		// The path is returned only when external storage is mounted and its root is writable;
		// otherwise the result is an empty string.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			file = Environment.getExternalStorageDirectory();  
		if(file != null && file.canWrite()) 
			return file.getAbsolutePath();
		return "";
	}
	
	/**
	 * 获取cpu型号
	 * @return
	 */
	public static String getCpuName() {
		String path = "/proc/cpuinfo";
		String line = "";
		String[] pair;
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(path);
			br = new BufferedReader(fr);
			while ((line = br.readLine()) != null) {
				// Each line is split once at a colon followed by whitespace. The first line whose
				// key contains "Hardware", such as "Hardware\t: X", returns "X"; if none matches,
				// the result is empty.
				pair = line.split(":\\s+", 2);
				if (pair.length > 1 && pair[0].indexOf("Hardware") != -1) {
					return pair[1];
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both the reader and its wrapper are closed; a failure on one close is printed and
			// does not stop the other.
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
	
	/**
	 * 获取所有属性
	 * @return
	 */
	public static String getAllProp() {
        try {
        	StringBuilder sb = new StringBuilder();
            // Only the process's standard output is read, and any failure returns an empty string
            // rather than partial output.
            Process process = Runtime.getRuntime().exec("getprop");
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Only the first line of getprop output is dropped.
            boolean pastFirstLine = false;
            while ((line = br.readLine()) != null) {
            	if (pastFirstLine){
	                sb.append(line);
	                sb.append("\n");
            	}
            	pastFirstLine = true;
            }
            br.close();
            process.destroy();
            return sb.toString();
        } catch (Exception e) {
        	return "";
        }
	} 
	
	/**
	 * 获取int状态
	 * @param sName
	 * @return
	 */
	public static int getStatusInt(String sName) {
		// sName must be non-null because equals is called on it. Names are matched exactly and
		// case-sensitively, and an unknown name returns 0.
		if (sName.equals("ConnectivityType"))
			return getConnectivityType();
		if (sName.equals("MobileSignalLevel"))
			return getMobileSignalLevel();
		if (sName.equals("WifiSignalLevel"))
			return getWifiSignalLevel();
		if (sName.equals("BatteryStatus"))
			return getBatteryStatus();
		if (sName.equals("BatteryLevel"))
			return getBatteryLevel();
		if (sName.equals("statusBarHeight"))
			return getStateBar();
		return 0;
	}

	/**
	 * 获取字符串属性，如版本号、渠道、设备码等信息
	 * @param sName
	 * @return
	 */
	public static String getStatusString(String sName) {
		// Keys are checked in order with exact matches, and any unknown key returns an empty
		// string. The "gps" and "clipboard" keys always return an empty string.
		if (sName.equals("DeviceId"))
			return getDeviceId();
		if (sName.equals("appVersion"))
			return getAppVersion();
		// These look up string resources whose ids PackageNameChange resolves by name.
		if (sName.equals("channelId"))
			return AppActivity.instance.getString(PackageNameChange.getString("channelId"));
		if (sName.equals("connectUrl"))
			return AppActivity.instance.getString(PackageNameChange.getString("connectUrl"));
		if (sName.equals("gps"))
			return "";
		if (sName.equals("deviceName"))
			return Build.MODEL;
		if (sName.equals("deviceBrand"))
			return Build.BRAND;
		if (sName.equals("resolution"))
			return getResolution();
		if (sName.equals("OSVersion"))
			return "Android " + Build.VERSION.RELEASE + "|" + String.valueOf(Build.VERSION.SDK_INT);
		if (sName.equals("access"))
			return getAccess();
		if (sName.equals("networkOperator"))
			return getNetworkOperator();
		if (sName.equals("simOperator"))
			return getSimOperator();
		if (sName.equals("simSerial"))
			return getSimSerial();
		if (sName.equals("memTotal"))
			return getMemTotal();
		if (sName.equals("memLeft"))
			return getMemLeft();
		if(sName.equals("cpuName"))
		    return getCpuName();
		if(sName.equals("sdcardRoot"))
		    return getSdcardRoot();
		if (sName.equals("allProp"))
			return getAllProp();
		// Any key beginning with "alidunIP_" is only logged and answered with an empty string.
		if (sName.startsWith("alidunIP_")) {
			Log.i("alidunIP", "invalid alidunIP arg " + sName);
            return "";
        }
        if (sName.equals("webLaunchData"))
			return getWebLaunchData();
        if (sName.equals("clipboard"))
			return "";
        if (sName.equals("manufacturer"))
			return Build.MANUFACTURER;
        // This uses the application instance, so it does not depend on AppActivity.instance being
        // set.
        if (sName.equals("packagename"))
			return DDZApplication.getInstance().getPackageName();

		return "";
	}


	/**
	 * 设置字符串内容
	 * @param sName
	 * @param sVal
	 * @return
	 */
	public static String setStatusString(String sName, String sVal) {
		// Only "webLaunchData" is stored; every other name is ignored, and the return value is
		// always an empty string.
		if (sName.equals("webLaunchData")){
			Utils.setWebLaunchData(sVal);
		}
		return "";
	}
	
	/**
	 * 震动
	 * 
	 * @param lightsFreq
	 *            0：按下列时长震动 1：取消震动
	 * @param OnTime1
	 *            开始震动前的等待时长（毫秒）
	 * @param OffTime1
	 *            第一次震动时长（毫秒）
	 * @param OnTime2
	 *            两次震动之间的停止时长（毫秒）
	 * @param OffTime2
	 *            第二次震动时长（毫秒）
	 */
	public static void opeartorVibrator(int lightsFreq, int OnTime1, int OffTime1, int OnTime2, int OffTime2) {
		Vibrator vibrator = (Vibrator) AppActivity.instance.getSystemService(Context.VIBRATOR_SERVICE);
		// The method does nothing on devices without a vibrator, and any lightsFreq other than 0
		// or 1 also does nothing.
		if (!vibrator.hasVibrator()) {
			return;
		}

		if (0 == lightsFreq) {// 震动模式
			long[] pattern = { OnTime1, OffTime1, OnTime2, OffTime2 };
			vibrator.vibrate(pattern, -1); // -1不重复，非-1为从pattern的指定下标开始重复
		} else if (1 == lightsFreq) {// 取消震动
			vibrator.cancel();
		}
	}

	/**
	 * 检查指定类中是否存在指定名称的公有方法
	 * 
	 * @param name
	 * @param method
	 * @return
	 */
	public static boolean isCallStaticMethodOk(String name, String method) {
		try {
			// The class name may be given in slash form, such as "a/b/C", and is converted to
			// dotted form. getMethods includes inherited public methods, and only the name is
			// compared, not whether the method is static or what its parameters are. Any failure,
			// including an unknown class, returns false.
			Class<?> clazzJs = Class.forName(name.replace("/", "."));

			Method[] methods = clazzJs.getMethods();
			for (Method m : methods) {
				if (m.getName().equals(method)) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * 获取清单文件自定义信息
	 * @param infoName
	 * @return
	 */
	public static String getApplicationMetaData(String infoName) {
		ApplicationInfo appInfo = null;
		try {
			Application application = DDZApplication.getInstance();
			appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (appInfo != null && appInfo.metaData.containsKey(infoName)) {
			// The stored value is converted with toString, so a numeric meta-data entry comes back
			// as its decimal text.
			return appInfo.metaData.get(infoName).toString();
		}
		return "";
	}

	/**
	 * 退出游戏并结束进程
	 */
	public static void gameExit() {
		// The analytics calls run first, while the process is still alive. The activity is then
		// finished and its static reference cleared before the process is killed.
		UmengSdk.onProfileSignOff();
		UmengSdk.onKillProcess();
		if (AppActivity.instance != null && !AppActivity.instance.isFinishing()){
			AppActivity.instance.finish();
			AppActivity.instance = null;
		}
		int pid = android.os.Process.myPid(); 
		android.os.Process.killProcess(pid);
		System.exit(0);
	}
	
	/** 
	 * 获取状态栏高度
	 * @return
	 */
	public static int getStateBar() {
		int result = 0;
		int resourceId = AppActivity.instance.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = AppActivity.instance.getResources().getDimensionPixelSize(resourceId);
		}
		
		// The status bar height is converted from pixels to density-independent units and rounded
		// to the nearest whole number: 72 px at density 3.0 gives 24, and 63 px at density 2.625
		// gives 24.5 plus 0.5, truncated to 25. A missing resource yields 0.
		return (int)(result/AppActivity.instance.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void openUrl(String url) {
		try {
			// The BROWSABLE category limits the handlers to apps that accept links, and a failure
			// such as no matching handler is printed rather than thrown.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setData(Uri.parse(url));
			AppActivity.instance.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
