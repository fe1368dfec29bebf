/*
 * On each broadcast it receives, creates a WeChat API handle without an app id and registers the
 * app id held in WXThirdSDKCode.wxAppid with WeChat.
 */
package com.xm.ddz.stag.mi.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import third.weixin.weixinsdk.WXThirdSDKCode;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(WXThirdSDKCode.wxAppid);
	}
}
