/*
 * A broadcast receiver that, on any broadcast it receives, creates a WeChat API handle from the
 * context and registers the app ID held in WXThirdSDKCode.
 */
package com.xm.cn.ddz.mi.wxapi;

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
