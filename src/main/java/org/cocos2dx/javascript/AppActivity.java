/*
 * The Cocos2d-x main activity. onCreate publishes itself in the static fields, then starts the
 * Xiaomi SDK, payments, audio, phone status and Umeng in that order. onResume and onPause forward
 * to PhoneStatus and Umeng.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Bundle;

import com.alvilor.ddz.recording.AudioInterface;
import com.alvilor.ddz.third.umeng.UmengSdk;
import com.alvilor.ddz.utils.PhoneStatus;

import org.cocos2dx.lib.Cocos2dxActivity;

import elsavio.phone.ThirdSdkPay;
import elsavio.phone.ThirdSdkXiaoMi;

public class AppActivity extends Cocos2dxActivity {

	public static AppActivity instance = null;
	public static Context mContext = null;

	private PhoneStatus mPhoneStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These are set right after super.onCreate and before the SDK setup, because static
		// helpers such as ThirdSdkResult and WXThirdSDKCode reach the activity through these
		// fields rather than through arguments.
		instance = this;
		mContext = this;

		ThirdSdkXiaoMi.getInstance().initXiaoMiSdk(this, getApplicationContext());
		ThirdSdkPay.initpay(this);
		AudioInterface.getInstance();
		mPhoneStatus = new PhoneStatus(this);
		UmengSdk.init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPhoneStatus.resume();
		UmengSdk.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPhoneStatus.pause();
		UmengSdk.onPause(this);
	}
}
