package elsavio.phone.alipay;

import com.alipay.sdk.app.PayTask;

import org.cocos2dx.javascript.AppActivity;

import java.util.Map;

import elsavio.phone.ThirdSdkPay;

public class ThirdSdkAliPay {

	public static ThirdSdkAliPay me = new ThirdSdkAliPay();

	private static final int PaySuccess = 0;
	private static final int PayFail = -1;
	private static final int PayCancel = -2;

	private AppActivity mActivity;

	public void initActivity(AppActivity activity) {
		mActivity = activity;
	}

	// extraData is the signed order string; the SDK blocks while it pays, so it runs off the UI thread.
	public void pay(String order, final String extraData) {
		new Thread() {
			public void run() {
				Map<String, String> result = new PayTask(mActivity).payV2(extraData, true);
				String status = result.get("resultStatus");
				if ("9000".equals(status)) {
					ThirdSdkPay.payResult(PaySuccess);
				} else if ("6001".equals(status)) {
					ThirdSdkPay.payResult(PayCancel);
				} else {
					ThirdSdkPay.payResult(PayFail);
				}
			}
		}.start();
	}
}
