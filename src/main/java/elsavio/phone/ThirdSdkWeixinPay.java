/*
 * Wraps the WeChat open SDK for login and payment. initWeixin must run first: it creates the
 * IWXAPI and registers it with the appid read from application meta-data. wxPay parses the payment
 * parameters from a JSON string and sends a PayReq on the UI thread. Failures before sending are
 * reported as -1 through ThirdSdkPay.payResult.
 */
package elsavio.phone;

import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alvilor.ddz.utils.Utils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class ThirdSdkWeixinPay {

	public static ThirdSdkWeixinPay me = new ThirdSdkWeixinPay();

	private Cocos2dxActivity mActivity;
	/**
	 * Each wxPay overwrites this with the appid from its JSON, so later requests use that value.
	 */
	public String appid = "";
	private String partnerId = "";
	private String prepayId = "";
	private String packageValue = "";
	private String nonceStr = "";
	private String timeStamp = "";
	private String sign = "";
	PayReq req;
	// 获取第三方服务(获取 IWXAPI 实例)
	IWXAPI msgApi;

	public void initWeixin(Cocos2dxActivity activity) {
		appid = Utils.getApplicationMetaData("com.ximi.wechat.appid");
		mActivity = activity;
		msgApi = WXAPIFactory.createWXAPI(mActivity, appid);

		msgApi.registerApp(appid);
		req = new PayReq();
	}

	public void wxlogin() {
		// 判断手机是否安装微信客户端
		if (msgApi.isWXAppInstalled()) {
			// This only sends the request; nothing here waits for the reply.
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "nqmddz";
			msgApi.sendReq(req);

		} else {
			Toast.makeText(mActivity, "登录失败，您还没有安装微信。", Toast.LENGTH_LONG).show();
		}
	}
	
	public void wxPay(final String order, String extraData) {
		// When WeChat is missing, the user sees a toast and JS gets -1 without any parsing.
		if (!msgApi.isWXAppInstalled()) {
			Toast.makeText(mActivity, "支付失败，您还没有安装微信。", Toast.LENGTH_LONG).show();
			ThirdSdkPay.payResult(-1);
			return;
		}
		
		try {
			// Every key is required. A missing key makes getString throw, which reports -1 and
			// sends nothing.
			JSONObject json = new JSONObject(extraData);
			appid = json.getString("appid");
			partnerId = json.getString("partnerid");
			prepayId = json.getString("prepayid");
			packageValue = json.getString("package");
			nonceStr = json.getString("noncestr");
			timeStamp = json.getString("timestamp");
			sign = json.getString("paySign");
			
		} catch (Exception e) {
			e.printStackTrace();
			ThirdSdkPay.payResult(-1);
			return;
		}

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A new PayReq is built for each call, and the API is registered again with the
				// appid just parsed before sending.
				req = new PayReq();
				req.appId = appid;
				req.partnerId = partnerId;
				req.prepayId = prepayId;
				req.packageValue = packageValue;
				req.nonceStr = nonceStr;
				req.timeStamp = timeStamp;
				req.sign = sign;
				msgApi.registerApp(appid);
				msgApi.sendReq(req);
			}
		});
	}

}
