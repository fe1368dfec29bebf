/*
 * Tests the payment entry points. xmSelectPay opens a choice screen that reports the chosen type
 * to JS. xmpay routes "alipay" and "wxpay" orders and answers thirdPayResult with a code and the
 * order id. The Alipay codes follow ThirdSdkAliPay: 0 for paid, -1 for failed and -2 for
 * cancelled.
 */
package elsavio.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.xm.cn.qmddz.mi.R;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ThirdSdkPayTest extends AppTestBase {
	/**
	 * A complete WeChat order, each field of which reappears in the PayReq logged when WeChat is
	 * installed.
	 */
	private static final String WX_ORDER = "{\"appid\":\"wxa\",\"partnerid\":\"p1\",\"prepayid\":\"pre1\",\"package\":\"Sign=WXPay\","
			+ "\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"paySign\":\"sig\"}";

	@After
	public void resetStandIn() {
		// The status is set statically and would carry into the next test, so it is put back to
		// one that ThirdSdkAliPay maps to failure.
		PayTask.setResultStatus("4000");
	}

	/**
	 * Checks that xmSelectPay starts ThirdSdkSelectPayActivity, then builds the screen from that
	 * very intent.
	 */
	private ThirdSdkSelectPayActivity openChoice() {
		ThirdSdkPay.xmSelectPay();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ThirdSdkSelectPayActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ThirdSdkSelectPayActivity.class, intent).setup().get();
	}

	/**
	 * Reads the drawable resource an ImageView was set from, to tell a selected mark from an
	 * unselected one.
	 */
	private static int shownDrawable(ThirdSdkSelectPayActivity screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void choiceScreenSendsTheChosenPayType() {
		ThirdSdkSelectPayActivity screen = openChoice();
		// A second request while the screen is open starts nothing.
		ThirdSdkPay.xmSelectPay();
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Tapping the Alipay image selects Alipay and clears WeChat, and tapping the WeChat mark
		// then moves the selection to WeChat.
		screen.findViewById(R.id.ximi_zhifubaoimage).performClick();
		assertEquals(R.drawable.ximi_selected, shownDrawable(screen, R.id.ximi_selectzhifubao));
		assertEquals(R.drawable.ximi_weixuanzhong, shownDrawable(screen, R.id.ximi_selectweixin));
		screen.findViewById(R.id.ximi_selectweixin).performClick();
		assertEquals(R.drawable.ximi_selected, shownDrawable(screen, R.id.ximi_selectweixin));
		// The pay button sends thirdPayStart with the chosen type and closes the screen.
		screen.findViewById(R.id.ximi_paybtn).performClick();
		assertEquals(Arrays.asList("require('ThirdSdkPay').thirdPayStart('wxpay');"), scripts());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void closeAndBackCloseTheChoiceScreen() {
		ThirdSdkSelectPayActivity screen = openChoice();
		screen.findViewById(R.id.ximi_close).performClick();
		assertTrue(screen.isFinishing());
		screen = openChoice();
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
		// Closing clears bPayActivityIsShow, which lets the next xmSelectPay open the screen
		// again.
		assertFalse(ThirdSdkSelectPayActivity.bPayActivityIsShow);
		assertTrue(scripts().isEmpty());
	}

	@Test
	public void alipayAnswersPaidUnpaidAndCancelled() throws InterruptedException {
		// a1 runs with the reset status and falls to -1. Alipay pays on its own thread, so each
		// result is awaited before the status is changed for the next order.
		ThirdSdkPay.xmpay("alipay", "a1", "signed-order");
		awaitScripts(1);
		PayTask.setResultStatus("9000");
		ThirdSdkPay.xmpay("alipay", "a2", "signed-order");
		awaitScripts(2);
		PayTask.setResultStatus("6001");
		ThirdSdkPay.xmpay("alipay", "a3", "signed-order");
		assertEquals(Arrays.asList("require('ThirdSdkPay').thirdPayResult('-1','a1');", "require('ThirdSdkPay').thirdPayResult('0','a2');",
				"require('ThirdSdkPay').thirdPayResult('-2','a3');"), awaitScripts(3));
		// payV2 receives the signed order string, not the order id.
		assertTrue(logs("PayTask").contains("payV2 signed-order"));
	}

	@Test
	public void wechatPayHandsTheOrderToWeChat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(wechat);
		ThirdSdkPay.xmpay("wxpay", "w1", WX_ORDER);
		assertTrue(logs("WXAPI").contains("sendReq PayReq appId=wxa partnerId=p1 prepayId=pre1 package=Sign=WXPay nonceStr=n1 timeStamp=1700000000 sign=sig"));
		// An order with only an appid fails with -1.
		ThirdSdkPay.xmpay("wxpay", "w2", "{\"appid\":\"wxa\"}");
		assertEquals(Arrays.asList("require('ThirdSdkPay').thirdPayResult('-1','w2');"), scripts());
	}

	@Test
	public void wechatPayFailsWithoutWeChat() {
		// Without WeChat installed, paying shows a toast and reports -1 for the order.
		ThirdSdkPay.xmpay("wxpay", "w3", WX_ORDER);
		assertEquals("支付失败，您还没有安装微信。", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("require('ThirdSdkPay').thirdPayResult('-1','w3');"), scripts());
	}
}
