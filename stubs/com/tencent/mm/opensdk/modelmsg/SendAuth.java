// Stand-in for the WeChat OpenSDK's sign-in request and response. A response is read from the
// extras that WeChat hands back: "errCode" (int) and "code" (the auth code).
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;

		@Override
		public String toString() {
			return "SendAuth.Req scope=" + scope + " state=" + state;
		}
	}

	public static class Resp extends BaseResp {
		public String code;

		public Resp(Bundle bundle) {
			errCode = bundle.getInt("errCode");
			code = bundle.getString("code");
		}
	}
}
