/*
 * Reads the WeChat app id from manifest meta-data, builds the shared IWXAPI on
 * AppActivity.mContext and registers the id, so mContext must already be set.
 */
package third.weixin.weixinsdk;

import com.alvilor.ddz.utils.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.AppActivity;

public class WXThirdSDKCode {

	public static String wxAppid = "";
	public static IWXAPI api;

	public static void initWXSdk() {
		wxAppid = Utils.getApplicationMetaData("com.ximi.wechat.appid");
		api = WXAPIFactory.createWXAPI(AppActivity.mContext, wxAppid, false);
		api.registerApp(wxAppid);
	}
}
