// Stand-in for the Alipay SDK (a billing service, not rebuilt here). payV2 answers unpaid, the
// failed status "4000", unless a test's own setResultStatus sets the answer.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	private static String sResultStatus = "4000";

	public PayTask(Activity activity) {
	}

	public static void setResultStatus(String resultStatus) {
		sResultStatus = resultStatus;
	}

	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Log.i("PayTask", "payV2 " + orderInfo);
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", sResultStatus);
		return result;
	}
}
