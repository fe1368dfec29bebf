/*
 * Receives WeChat SDK callbacks and passes their outcome to ThirdSdkResult. onCreate builds the
 * shared WXThirdSDKCode.api, registers the app and dispatches the launching intent. onNewIntent
 * sends later intents through that same api, so onCreate must have run first. The SDK then calls
 * onResp, which fills ThirdSdkResult's static fields by functype, publishes them and closes the
 * activity.
 */
package com.xm.ddz.stag.mi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pocketdigi.utils.ThirdSdkResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import third.weixin.weixinsdk.WXThirdSDKCode;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Set in onCreate to the newest instance; onResp finishes whichever instance this holds.
	 */
	public static WXEntryActivity mWXEntryActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWXEntryActivity = this;

		Log.i("weixin", "WXEntryActivity onCreate");

		WXThirdSDKCode.api = WXAPIFactory.createWXAPI(this, WXThirdSDKCode.wxAppid, false);

		WXThirdSDKCode.api.registerApp(WXThirdSDKCode.wxAppid);

		if (getIntent() != null) {
			WXThirdSDKCode.api.handleIntent(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (intent != null) {
			// setIntent must come first because onResp reads the login code from getIntent();
			// without it the code would come from the previous intent.
			setIntent(intent);
			WXThirdSDKCode.api.handleIntent(intent, this);
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		Log.i("weixin", "resp.errCode = " + resp.errCode);

		// functype 0 is recorded as a login and 1 as a share; any other value leaves funcname and
		// resultcode unchanged but still publishes them.
		if (ThirdSdkResult.functype == 0) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
			case BaseResp.ErrCode.ERR_UNSUPPORT:
			case BaseResp.ErrCode.ERR_USER_CANCEL:
			case BaseResp.ErrCode.ERR_COMM:
				break;
			case BaseResp.ErrCode.ERR_OK:
				ThirdSdkResult.usercode = new SendAuth.Resp(getIntent().getExtras()).code;// 這個code可以和伺服器驗證出合法性
				break;
			default:
				break;
			}
			ThirdSdkResult.funcname = "wxlogin";
			// The error code is stored as text, so a user cancel (-2) becomes "-2".
			ThirdSdkResult.resultcode = "" + resp.errCode;
		} else if (ThirdSdkResult.functype == 1) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
			case BaseResp.ErrCode.ERR_UNSUPPORT:
			case BaseResp.ErrCode.ERR_USER_CANCEL:
			case BaseResp.ErrCode.ERR_OK:
			case BaseResp.ErrCode.ERR_COMM:
			default:
				break;
			}
			ThirdSdkResult.funcname = "wxshare";
			ThirdSdkResult.resultcode = "" + resp.errCode;
		}

		ThirdSdkResult.setThirdSdkResult();
		mWXEntryActivity.finish();
	}
}
