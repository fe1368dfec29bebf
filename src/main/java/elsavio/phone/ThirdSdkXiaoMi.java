/*
 * Runs login and payment through the Xiaomi game center SDK (MiCommplatform) and reports each
 * outcome to JS as 0, -1 or -2. Static flags link the two flows. If mbIsLogin is set, xmpay pays
 * at once. Otherwise it stores the order and price, sets mbIsPay and logs in, and the login
 * callback then starts the stored payment instead of reporting a login. Each step also records
 * events through UmengSdk and TalkDataSdk. initXiaoMiSdk must run before any other call, because
 * they all use mActivity.
 */
package elsavio.phone;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.alvilor.ddz.third.talkdata.TalkDataSdk;
import com.alvilor.ddz.third.umeng.UmengSdk;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ThirdSdkXiaoMi {	
	private static AppActivity mActivity;
	
	/**
	 * These codes are sent to JS. PayCancel is used only for the cancel code in paysdk.
	 */
	private static final int LoginSuccess = 0;
	private static final int LoginFail = -1;
	private static final int PaySuccess = 0;
	private static final int PayFail = -1;
	private static final int PayCancel = -2;
	
	private static Context mContext;
	
	/**
	 * Set true after a successful login and false after a failed one; xmpay reads it to decide
	 * whether it must log in first.
	 */
	private static boolean mbIsLogin = false;
	/**
	 * True only while a payment is waiting on login; the login callback checks it to pay instead
	 * of reporting a login.
	 */
	private static boolean mbIsPay = false;
	private static MiAppInfo appInfo;
	
	/**
	 * These hold the order and price of a payment that is waiting on login, and the login callback
	 * reads them back.
	 */
	private static String mOrder = ""; //订单号
	private static String mPrice = ""; //价格
	public static String mUid = "";
	
	public ThirdSdkXiaoMi() {
	}
	
	public static ThirdSdkXiaoMi getInstance(){
		return mThirdSdkXiao;
	}
	
	public static ThirdSdkXiaoMi mThirdSdkXiao = new ThirdSdkXiaoMi();
	
	public void initXiaoMiSdk(AppActivity activity, Context appContext){
		mActivity = activity;
		mContext = appContext;		
	}
	
	// 登陆
	public static void xmlogin() {
		Log.i("Mi SDK", "xmlogin ");
		
		UmengSdk.onEventCount("ClientLogin", "LoginXiaoMi", "start");
		TalkDataSdk.talkDataEventCount("ClientLogin", "LoginXiaoMi", "start");
		
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Clearing mbIsPay first makes an explicit login report a login result even if a
				// payment was waiting.
				mbIsPay = false;
				thirdSdkLogin();
			}
		});		
	}
	
	private static void thirdSdkLogin(){		
		MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				if (code == LoginSuccess) {
					String uid = accountInfo.getUid();
					String session = accountInfo.getSessionId();
					String name = accountInfo.getNikename();
					mUid = uid;
					Log.i("Mi SDK", "uid = " + uid + " session = " + session + " name = " + name);
					mbIsLogin = true;
					
					// A login started by xmpay ends here: the stored payment starts and no login
					// result is sent to JS.
					if(mbIsPay){
						paysdk(mOrder, mPrice);
						mbIsPay = false;
						return;
					}
					
					UmengSdk.onEventCount("ClientLogin", "LoginXiaoMi", "LoginSuccess");
					TalkDataSdk.talkDataEventCount("ClientLogin", "LoginXiaoMi", "LoginSuccess");
					
					loginResult(LoginSuccess, uid, session, name);
				} else {
					// A failed login during a payment is reported as a pay failure for the stored
					// order. Otherwise -12, which the code records as LoginCancel, and every other
					// code both send LoginFail to JS and differ only in the event recorded.
					if(mbIsPay){ //登陆支付的情况		
						UmengSdk.onEventCount("ClientPay", "PayXiaoMi", "PayFail");
						TalkDataSdk.talkDataEventCount("ClientPay", "PayXiaoMi", "PayFail");
						
						payResult(PayFail, mOrder);
					}else if(-12 != code){ //登陆失败
						UmengSdk.onEventCount("ClientLogin", "LoginXiaoMi", "LoginFail");
						TalkDataSdk.talkDataEventCount("ClientLogin", "LoginXiaoMi", "LoginFail");
						
						loginResult(LoginFail, "", "", "");
					}else if(-12 == code){
						UmengSdk.onEventCount("ClientLogin", "LoginXiaoMi", "LoginCancel");
						TalkDataSdk.talkDataEventCount("ClientLogin", "LoginXiaoMi", "LoginCancel");
						
						loginResult(LoginFail, "", "", "");						
					}
					mbIsLogin = false;
					mbIsPay = false;
				}
			} 
		});
	}
	
	public static void xmpay(String order, String price) {
		UmengSdk.onEventCount("ClientPay", "PayXiaoMi", "Start");
		TalkDataSdk.talkDataEventCount("ClientPay", "PayXiaoMi", "Start");
		// The amounts come from integer math on the price string: "1999" gives 19 and 199900.
		// parseInt throws on non-numeric text before anything is posted.
		TalkDataSdk.TalkDataRequestCharge(order, 1, Integer.parseInt(price)/100, "CNY", Integer.parseInt(price)*100, "XiaoMiPay");
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Without a login, the order and price are stored and a login starts; the login
				// callback then pays.
				if(mbIsLogin){
					paysdk(order, price);
				}else{
					mbIsPay = true;
					mOrder = order;
					mPrice = price;
					thirdSdkLogin();
				}
			}
		});
	}
	
	private static void paysdk(final String order, final String price){
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(order);
		miBuyInfo.setCpUserInfo(order); // 可以用来记录用户信息，在查询接口，原值返回														
		// The amount is the price divided by 100 and truncated, so "150" gives 1 and "99" gives 0.
		miBuyInfo.setAmount(Integer.parseInt(price)/100);
		MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {
			@Override
			public void finishPayProcess(int code) {
				// Only 0 counts as success and only -18004 as cancel; every other code is a
				// failure.
				if (code == 0) {//付费成功
					UmengSdk.exchange(""+Integer.parseInt(price)/100, ""+Integer.parseInt(price)*100, order);
					
					UmengSdk.onEventCount("ClientPay", "PayXiaoMi", "PaySuccess");
					UmengSdk.onEventValue("PayMoney", "price", ""+Integer.parseInt(price)/100, Integer.parseInt(price)/100);
					
					TalkDataSdk.talkDataEventCount("ClientPay", "PayXiaoMi", "PaySuccess");
					TalkDataSdk.TalkDataChargeSuccess(order);
					
					payResult(PaySuccess, order);
				}else if(-18004 == code) { //支付取消
					UmengSdk.onEventCount("ClientPay", "PayXiaoMi", "PayCancel");
					TalkDataSdk.talkDataEventCount("ClientPay", "PayXiaoMi", "PayCancel");
					
					payResult(PayCancel, order);
				}else { //支付失败
					UmengSdk.onEventCount("ClientPay", "PayXiaoMi", "PayFail");
					TalkDataSdk.talkDataEventCount("ClientPay", "PayXiaoMi", "PayFail");
					
					payResult(PayFail, order);
				}
			}
		});
	}

	private static void loginResult(final int type, final String uid, final String session, final String name){
		// 昵称转义后再拼入js字符串
		final String safeName = name == null ? null : name.replace("\\", "\\\\").replace("'", "\\'");
		// The JS call runs on the GL thread, as the other bridge calls do.
		mActivity.runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("require('ThirdSdkXiaoMi').miLoginResult('"+type+"','"+uid+"','"+session+"','"+safeName+"');");
			}		
		});
	}
	
	private static void payResult(final int type, final String order){
		mActivity.runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("require('ThirdSdkXiaoMi').miPayResult('"+type+"','"+order+"');");
			}		
		});
	}

	public static void pauseCocos2dx(){
		// Both methods do nothing when no Cocos2dxGLSurfaceView instance exists.
		if (null != Cocos2dxGLSurfaceView.getInstance()) {
			// WHEN_DIRTY stops continuous frames until a redraw is requested; resumeCocos2dx
			// switches rendering back to continuous.
			Cocos2dxGLSurfaceView.getInstance().setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}
	}
	
	public static void resumeCocos2dx(){
		if (null != Cocos2dxGLSurfaceView.getInstance()) {
			Cocos2dxGLSurfaceView.getInstance().setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}
	}

}
