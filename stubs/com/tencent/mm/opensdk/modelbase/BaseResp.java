// Stand-in for the WeChat OpenSDK's response base: the error code and its values.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public static class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_COMM = -1;
		public static final int ERR_USER_CANCEL = -2;
		public static final int ERR_AUTH_DENIED = -4;
		public static final int ERR_UNSUPPORT = -5;
	}
}
