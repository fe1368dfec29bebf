/*
 * Connects the game's JS layer to the payment code. initpay must run first: it stores the activity
 * that every other method uses, and it sets up ThirdSdkWeixinPay, ThirdSdkAliPay and ThirdSdkMiAd.
 * xmpay records the order and sends it to the handler chosen by type. payStart and payResult
 * report back into JS on the GL thread.
 */
package elsavio.phone;

import android.content.Intent;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import third.weixin.weixinsdk.WXThirdSDKCode;

import elsavio.phone.alipay.ThirdSdkAliPay;
import elsavio.phone.miAd.ThirdSdkMiAd;

public class ThirdSdkPay {
	private static AppActivity mActivity;
	private static String mOrder = ""; //订单号

	public static void initpay(AppActivity activity){
		mActivity = activity;
		WXThirdSDKCode.initWXSdk();
		ThirdSdkWeixinPay.me.initWeixin(mActivity);
		ThirdSdkAliPay.me.initActivity(mActivity);
		ThirdSdkMiAd.mThirdSdkMiAd.requestPermission();
	}	
	
	public static void xmpay(String type, String order, String extraData){
		// The order is kept so payResult can report it later; a second xmpay before the result
		// arrives replaces it.
		mOrder = order;
		// Any type other than these two strings does nothing, and a null type throws.
		if(type.equals("alipay")){
			ThirdSdkAliPay.me.pay(order, extraData);
		}else if(type.equals("wxpay")){
			ThirdSdkWeixinPay.me.wxPay(order, extraData);
		}
	}
	
	public static void payResult(final int type){
		// The JS call runs on the GL thread, and the result carries the last order stored by
		// xmpay.
		mActivity.runOnGLThread(new Runnable() {
			public void run() {			
				Cocos2dxJavascriptJavaBridge.evalString("require('ThirdSdkPay').thirdPayResult('"+type+"','"+mOrder+"');");
			}		
		});
	}

	public static void xmSelectPay() {		
		// The flag is set by the activity itself, so a call while the screen is already open
		// starts no second copy.
		if(!ThirdSdkSelectPayActivity.bPayActivityIsShow){
			AppActivity.instance.runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					Intent intent = new  Intent();
					intent.setClass(mActivity, ThirdSdkSelectPayActivity.class);						
					mActivity.startActivity(intent);
				}
			});				
		}
	}

	public static void payStart(final String paytype) {
		mActivity.runOnGLThread(new Runnable() {
			public void run() {			
				Cocos2dxJavascriptJavaBridge.evalString("require('ThirdSdkPay').thirdPayStart('"+paytype+"');");
			}		
		});
	}
}
