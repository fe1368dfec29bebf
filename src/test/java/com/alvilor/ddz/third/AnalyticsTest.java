/*
 * Checks that the Umeng, TalkingData and Crasheye wrappers pass events, accounts and charges on to
 * their SDKs, using the per-SDK call logs read through logs(name). Several arguments are
 * '$'-separated lists whose names and values are paired by position.
 */
package com.alvilor.ddz.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilor.ddz.third.talkdata.TalkDataSdk;
import com.alvilor.ddz.third.umeng.UmengSdk;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.Test;

import java.util.Arrays;

public class AnalyticsTest extends AppTestBase {

	@Test
	public void eventsAccountsAndChargesReachTheServices() {
		// The channel and TalkingData init are logged at app startup, before the test body runs.
		assertTrue(logs("Crasheye").contains("setChannelID qmddz_xiaomi"));
		assertTrue(logs("TalkingDataGA").contains("init appId=talkingdata-appid-placeholder channel=qmddz_xiaomi"));
		// The labels and values are paired by index, so l3, which has no value, is dropped from
		// the map.
		UmengSdk.onEventCountMap("ev", "l1$l2$l3", "v1$v2");
		UmengSdk.buy("gold", "2", "30");
		UmengSdk.pay("6", "600");
		UmengSdk.exchange("6", "600", "CNY");
		UmengSdk.onProfileSignIn("xiaomi", "u9");
		assertEquals(Arrays.asList("onEvent ev {l1=v1, l2=v2}", "onProfileSignIn xiaomi u9"), logs("MobclickAgent"));
		// The 21 in the pay and exchange lines comes from UmengSdk and is not passed by the test.
		assertTrue(logs("UMGameAgent").containsAll(Arrays.asList("buy gold 2 30.0", "pay 6.0 600.0 21", "exchange 6.0  600.0 21 CNY")));

		// Here the extra value v3 is dropped instead, the reverse of the Umeng case.
		TalkDataSdk.talkDataEventCountMap("ev", "l1$l2", "v1$v2$v3");
		// Account type "1" maps to TYPE1 and "2" to ANONYMOUS, and the first account is also
		// expected to set the MiPush alias u9.
		TalkDataSdk.setTalkDataAccount("1", "u9", "Nick");
		TalkDataSdk.setTalkDataAccount("2", "u8", "Anon");
		TalkDataSdk.TalkDataRequestCharge("o1", 1, 6, "CNY", 600, "XiaoMiPay");
		assertTrue(logs("TalkingDataGA").containsAll(Arrays.asList("onEvent ev {l1=v1, l2=v2}", "setAccountName u9 Nick", "setAccountType u9 TYPE1",
				"setAccountType u8 ANONYMOUS", "onChargeRequest o1 1 6.0 CNY 600.0 XiaoMiPay")));
		assertTrue(logs("MiPushClient").contains("setAlias u9"));

		ThirdSdkCrasheye.setUserIdentifier("u9");
		ThirdSdkCrasheye.sendScriptException("TypeError", "main.js", "12");
		assertTrue(logs("Crasheye").containsAll(Arrays.asList("setUserIdentifier u9", "sendScriptException TypeError main.js 12")));
		// The UUID must stay the same across calls.
		assertEquals(ThirdSdkCrasheye.getCrasheyeUUID(), ThirdSdkCrasheye.getCrasheyeUUID());
	}

	@Test
	public void dollarMessagesPairNamesWithValues() {
		// The first part is the event name and the rest are name/value pairs, so Gun, which has no
		// partner, is dropped.
		UmengSdk.sendUmengContentMessgae("myEvent$buyItem$Weapon$Gun");
		// A lone name serves as both label and value.
		UmengSdk.sendUmengContentMessgae("solo");
		// A name with no value gives an empty map.
		UmengSdk.sendUmengContentMessgae("e$a");
		// The TalkingData form takes an extra int and pairs a=1 and b=2.
		TalkDataSdk.sendTalkdataMessgae(1, "e$a$1$b$2");
		assertEquals(Arrays.asList("onEvent myEvent {buyItem=Weapon}", "onEvent solo {solo=solo}", "onEvent e {}"), logs("MobclickAgent"));
		assertTrue(logs("TalkingDataGA").contains("onEvent e {a=1, b=2}"));
	}
}
