/*
 * Drives ThirdSdkXiaoMi's static xmlogin and xmpay against MiCommplatform, whose account, login
 * code and pay code each test sets, then checks the script lines logged under evalString and the
 * analytics log lines. scripts() returns every evalString line so far, so after signIn the next
 * answer is at index 1.
 */
package elsavio.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.After;
import org.junit.Test;

import java.util.Arrays;

public class ThirdSdkXiaoMiTest extends AppTestBase {
	private static final String FAILED_LOGIN = "require('ThirdSdkXiaoMi').miLoginResult('-1','','','');";

	/**
	 * MiCommplatform keeps these in static fields, so without this reset one test's account or
	 * codes would carry into the next; -18003 is the pay code it starts with.
	 */
	@After
	public void resetStandIn() {
		MiCommplatform.setAccount(null);
		MiCommplatform.setLoginCode(0);
		MiCommplatform.setPayCode(-18003);
	}

	/**
	 * An account with login code 0 makes the login succeed and leaves one script, at index 0.
	 */
	private static void signIn() {
		MiCommplatform.setAccount(new MiAccountInfo("u1", "s1", "nick"));
		ThirdSdkXiaoMi.xmlogin();
	}

	@Test
	public void loginAnswersTheAccount() {
		signIn();
		assertEquals(Arrays.asList("require('ThirdSdkXiaoMi').miLoginResult('0','u1','s1','nick');"), scripts());
		assertTrue(logs("MobclickAgent").contains("onEvent ClientLogin {LoginXiaoMi=LoginSuccess}"));
		assertTrue(logs("TalkingDataGA").contains("onEvent ClientLogin {LoginXiaoMi=LoginSuccess}"));
		// A quote and a backslash in the nickname each get a backslash: it's \o/ arrives as it\'s
		// \\o/.
		MiCommplatform.setAccount(new MiAccountInfo("u1", "s1", "it's \\o/"));
		ThirdSdkXiaoMi.xmlogin();
		assertEquals("require('ThirdSdkXiaoMi').miLoginResult('0','u1','s1','it\\'s \\\\o/');", scripts().get(1));
	}

	@Test
	public void payOfALoggedInUser() {
		signIn();
		MiCommplatform.setPayCode(0);
		// The string 600 reaches miUniPay as amount 6, and TalkingData as 6.0 CNY and 60000.0
		// virtual units.
		ThirdSdkXiaoMi.xmpay("o1", "600");
		assertEquals("require('ThirdSdkXiaoMi').miPayResult('0','o1');", scripts().get(1));
		assertTrue(logs("MiCommplatform").contains("miUniPay order=o1 amount=6"));
		assertTrue(logs("TalkingDataGA").containsAll(Arrays.asList("onChargeRequest o1 1 6.0 CNY 60000.0 XiaoMiPay", "onChargeSuccess o1")));
		assertTrue(logs("MobclickAgent").contains("onEventValue PayMoney {price=6} 6"));
	}

	@Test
	public void loginFailsWithoutAnAccountOnCancelAndOnOtherCodes() {
		// No account (code -102), the cancel code -12 and -18006 all send the same failed script.
		ThirdSdkXiaoMi.xmlogin();
		MiCommplatform.setLoginCode(-12);
		signIn();
		MiCommplatform.setLoginCode(-18006);
		ThirdSdkXiaoMi.xmlogin();
		assertEquals(Arrays.asList(FAILED_LOGIN, FAILED_LOGIN, FAILED_LOGIN), scripts());
		assertTrue(logs("MobclickAgent").containsAll(Arrays.asList("onEvent ClientLogin {LoginXiaoMi=LoginFail}", "onEvent ClientLogin {LoginXiaoMi=LoginCancel}")));
	}

	@Test
	public void payLogsInFirstAndFailsWhenLoginFails() {
		// Only this direct login sends a script; the logins xmpay runs itself send none, so o2
		// just fails with -1.
		ThirdSdkXiaoMi.xmlogin();
		ThirdSdkXiaoMi.xmpay("o2", "100");
		MiCommplatform.setAccount(new MiAccountInfo("u2", "s2", "nick"));
		ThirdSdkXiaoMi.xmpay("o3", "100");
		assertEquals(Arrays.asList(FAILED_LOGIN, "require('ThirdSdkXiaoMi').miPayResult('-1','o2');",
				"require('ThirdSdkXiaoMi').miPayResult('-1','o3');"), scripts());
		// With an account, xmpay signs in u2 and o3 reaches miUniPay, then fails on the starting
		// pay code.
		assertTrue(logs("MiCommplatform").contains("miUniPay order=o3 amount=1"));
		assertEquals("u2", ThirdSdkXiaoMi.mUid);
	}

	@Test
	public void payCancelledOrAnsweredWithAnotherCode() {
		signIn();
		// Code -18004 answers -2 and counts as PayCancel, while -18006 answers -1.
		MiCommplatform.setPayCode(-18004);
		ThirdSdkXiaoMi.xmpay("o4", "600");
		assertEquals("require('ThirdSdkXiaoMi').miPayResult('-2','o4');", scripts().get(1));
		MiCommplatform.setPayCode(-18006);
		ThirdSdkXiaoMi.xmpay("o5", "600");
		assertEquals("require('ThirdSdkXiaoMi').miPayResult('-1','o5');", scripts().get(2));
		assertTrue(logs("MobclickAgent").contains("onEvent ClientPay {PayXiaoMi=PayCancel}"));
	}
}
