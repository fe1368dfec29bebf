// Stand-in for the Xiaomi game centre SDK (sign-in and billing services, not rebuilt here).
// miLogin signs in the account that a run or test gives with setAccount, answers the code that a
// test sets with setLoginCode (for example the cancel code -12), and the login-failed code when no
// account is given.
// miUniPay answers unpaid (the pay-failed code) unless a test's own setPayCode sets the answer.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
	private static final String TAG = "MiCommplatform";
	private static final int LOGIN_FAILED = -102;
	private static final int PAY_FAILED = -18003;

	private static final MiCommplatform sInstance = new MiCommplatform();
	private static MiAccountInfo sAccount;
	private static int sLoginCode;
	private static int sPayCode = PAY_FAILED;

	public static void setNeedCheckPayment(boolean needCheckPayment) {
		Log.i(TAG, "setNeedCheckPayment " + needCheckPayment);
	}

	public static void Init(Context context, MiAppInfo appInfo) {
		Log.i(TAG, "Init appId=" + appInfo.getAppId() + " appKey=" + appInfo.getAppKey());
	}

	public static MiCommplatform getInstance() {
		return sInstance;
	}

	public static void setAccount(MiAccountInfo account) {
		sAccount = account;
	}

	public static void setLoginCode(int code) {
		sLoginCode = code;
	}

	public static void setPayCode(int code) {
		sPayCode = code;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		if (sLoginCode != 0) {
			listener.finishLoginProcess(sLoginCode, null);
		} else if (sAccount == null) {
			listener.finishLoginProcess(LOGIN_FAILED, null);
		} else {
			listener.finishLoginProcess(0, sAccount);
		}
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		Log.i(TAG, "miUniPay order=" + buyInfo.getCpOrderId() + " amount=" + buyInfo.getAmount());
		listener.finishPayProcess(sPayCode);
	}
}
