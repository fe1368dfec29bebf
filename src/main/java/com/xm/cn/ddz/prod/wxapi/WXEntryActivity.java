/*
 * The Activity that the WeChat SDK opens to return results. onCreate and onNewIntent pass the
 * incoming intent to the registered API kept in WXThirdSDKCode.api, and the SDK calls onResp back.
 * onResp labels the result as login or share according to ThirdSdkResult.functype and stores the
 * codes in ThirdSdkResult's static fields. It then reports the result and closes the activity.
 */
package com.xm.cn.ddz.prod.wxapi;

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
	 * Static handle to the most recently created instance; onResp calls finish through it rather
	 * than through this.
	 */
	public static WXEntryActivity mWXEntryActivity = null;

   
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWXEntryActivity = this;
        Log.i("weixin", "WXEntryActivity onCreate");
        // onNewIntent calls handleIntent on this shared api, so it relies on the api being
        // assigned here first.
        WXThirdSDKCode.api = WXAPIFactory.createWXAPI(this, WXThirdSDKCode.wxAppid, false);
    	WXThirdSDKCode.api.registerApp(WXThirdSDKCode.wxAppid);
        if(getIntent()!=null){
     		WXThirdSDKCode.api.handleIntent(getIntent(), this);
 		}
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent!=null){
        	// Replacing the stored intent means that getIntent in onResp reads the extras of this
        	// newest result.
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

		if (ThirdSdkResult.functype == 0) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				break;
			case BaseResp.ErrCode.ERR_COMM:
				break;
			case BaseResp.ErrCode.ERR_OK:
				// On a successful login, the auth code is read again from the current intent's
				// extras.
				SendAuth.Resp sendResp = new SendAuth.Resp(getIntent()
						.getExtras());
				ThirdSdkResult.usercode = sendResp.code;
				break;
			default:
				break;
			}
			ThirdSdkResult.funcname = "wxlogin";
			// The error code is stored as text; for example, an errCode of -2 becomes "-2".
			ThirdSdkResult.resultcode = resp.errCode + "";
		} else if (ThirdSdkResult.functype == 1) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				break;
			case BaseResp.ErrCode.ERR_COMM:
				break;
			case BaseResp.ErrCode.ERR_OK:

				break;
			default:
				break;
			}
			ThirdSdkResult.funcname = "wxshare";
			ThirdSdkResult.resultcode = resp.errCode + "";
		}

		// This runs for every functype, so a value other than 0 or 1 reports whatever funcname and
		// resultcode already held.
		ThirdSdkResult.setThirdSdkResult();
		mWXEntryActivity.finish();

	}
 
}
