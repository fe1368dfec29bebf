/*
 * Tests the WeChat login round trip. wxlogin either toasts that WeChat is missing or sends an auth
 * request. WXEntryActivity turns each response intent into a thirdSdkResult call with the function
 * name, errCode and code, then finishes.
 */
package com.xm.cn.qmddz.mi.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.pocketdigi.utils.ThirdSdkResult;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import elsavio.phone.ThirdSdkWeixinPay;
import third.weixin.weixinsdk.WXThirdSDKCode;

public class WXEntryActivityTest extends AppTestBase {

	/**
	 * functype is static, so it is reset after each test to keep the share case from reaching the
	 * next one.
	 */
	@After
	public void resetResult() {
		ThirdSdkResult.functype = 0;
	}

	/**
	 * Builds the errCode and code extras that WXEntryActivity reads from its intent.
	 */
	private Intent response(int errCode, String code) {
		return new Intent(activity, WXEntryActivity.class).putExtra("errCode", errCode).putExtra("code", code);
	}

	@Test
	public void loginRoundTripHandsTheAuthCodeToJs() {
		assertEquals("wx-appid-placeholder", WXThirdSDKCode.wxAppid);
		ThirdSdkWeixinPay.me.wxlogin();
		// Without the WeChat package installed, login stops at a toast.
		assertEquals("登录失败，您还没有安装微信。", ShadowToast.getTextOfLatestToast());

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Installing a package named com.tencent.mm is enough for login to send the auth request.
		shadowOf(activity.getPackageManager()).installPackage(wechat);
		ThirdSdkWeixinPay.me.wxlogin();
		assertTrue(logs("WXAPI").contains("sendReq SendAuth.Req scope=snsapi_userinfo state=nqmddz"));

		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, response(0, "auth1")).setup().get();
		assertEquals(Arrays.asList("require('ThirdSdkCode').thirdSdkResult('wxlogin','0','auth1');"), scripts());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void errorKeepsTheEarlierCodeAndNewIntentIsHandledToo() {
		ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, response(0, "auth2")).setup();
		// A non-zero errCode keeps the earlier code auth2 instead of taking "ignored".
		entry.newIntent(response(-2, "ignored"));
		ThirdSdkResult.functype = 1;
		// With functype 1, the name becomes wxshare, and the code still stays auth2 even on
		// success.
		entry.newIntent(response(0, "ignored"));
		assertEquals(Arrays.asList("require('ThirdSdkCode').thirdSdkResult('wxlogin','0','auth2');",
				"require('ThirdSdkCode').thirdSdkResult('wxlogin','-2','auth2');",
				"require('ThirdSdkCode').thirdSdkResult('wxshare','0','auth2');"), scripts());
	}

	@Test
	public void appRegisterRegistersTheAppId() {
		// Receiving WeChat's refresh broadcast registers the app id again.
		new AppRegister().onReceive(activity, new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		assertEquals("registerApp wx-appid-placeholder", logs("WXAPI").get(logs("WXAPI").size() - 1));
	}
}
