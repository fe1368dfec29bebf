/*
 * Wraps the Umeng game analytics SDK for the rest of the app: initialization from manifest
 * metadata, lifecycle hooks, sign-in and sign-off, custom events and purchase records.
 * initUmengSdk stores the context that every event call and onKillProcess pass to MobclickAgent or
 * UMGameAgent, so it must run before those. String arguments from the caller are split on "$" or
 * parsed as integers before they reach the SDK.
 */
package com.alvilor.ddz.third.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.alvilor.ddz.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class UmengSdk {

    public static UmengSdk me = new UmengSdk();

    /**
     * Set only by initUmengSdk and null until then.
     */
    private static Context mContext;

    public static void initUmengSdk(Context context) {

        mContext = context;

        String UMENG_APPKEY = Utils.getApplicationMetaData("UMENG_APPKEY");
        String UMENG_SECRET = Utils.getApplicationMetaData("UMENG_SECRET");
        String UMENG_CHANNEL = Utils.getApplicationMetaData("UMENG_CHANNEL");

        // Same prefix as the TalkingData setup, so both SDKs report the same channel name; for
        // example, metadata value X gives qmddz_X.
        String channel = "qmddz_"+UMENG_CHANNEL;

        UMConfigure.init(context, UMENG_APPKEY, channel, UMConfigure.DEVICE_TYPE_PHONE, UMENG_SECRET);
        UMGameAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_GAME);
    }

    /**
     * Separate from initUmengSdk: it only starts UMGameAgent and does not set mContext.
     */
    public static void init(Context context) {
        UMGameAgent.init(context);
    }

    public static void onResume(Context context) {
        UMGameAgent.onResume(context);
    }

    public static void onPause(Context context) {
        UMGameAgent.onPause(context);
    }

    public static void onProfileSignIn(String provider, String uid) {
        MobclickAgent.onProfileSignIn(provider, uid);
    }

    public static void onProfileSignIn(String uid) {
        MobclickAgent.onProfileSignIn(uid);
    }

    public static void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(mContext, eventId);
    }

    public static void onEvent(String eventId, String label) {
        MobclickAgent.onEvent(mContext, eventId, label);
    }

    public static void onEventCount(String eventId, String eventLabel, String key) {

        if (eventId.length() <= 0 || eventId == "" || eventId == null) {
            return;
        }

        Map<String, String> value = new HashMap<String, String>();
        // Single-entry map with eventLabel as the attribute name.
        value.put(eventLabel, key);
        MobclickAgent.onEvent(mContext, eventId, value);
    }

    public static void onEventValue(String eventId, String eventLabel, String key, int value) {

        if (eventId.length() <= 0 || eventId == "" || eventId == null) {
            return;
        }

        Map<String, String> labelValue = new HashMap<String, String>();
        labelValue.put(eventLabel, key);
        // value is the numeric measure recorded with the event, alongside the one label attribute.
        MobclickAgent.onEventValue(mContext, eventId, labelValue, value);
    }

    public static void sendUmengContentMessgae(String message) {

        if (message.length() <= 0 || message == "" || message == null) {
            return;
        }

        // Besides the case described below, a lone segment a records event a with a→a, and exactly
        // two segments a$b record the event with no attributes.
        String[] inputStr  = message.split("\\$");
        String key = inputStr[0];

        /*
            例如：myEvent$buyItem$Weapon$Gun
            在这个例子中，eventId 是 myEvent。
            然后参数有三个，分别是：buyItem Weapon Gun
            其中buyItem 是参数名，Weapon是参数值。
            Gun 是另一个参数名，没有参数值
        */

        Map<String, String> value = new HashMap<String, String>();

        for(int i=0;i<inputStr.length;i++){
            if (inputStr.length == 1) {
                value.put(inputStr[0], inputStr[0]);
            } else if (inputStr.length > 2 && i%2 != 0 && i+1 < inputStr.length) {
                value.put(inputStr[i], inputStr[i+1]);
            }
        }

        MobclickAgent.onEvent(mContext, key, value);
    }

    public static void onEventCountMap(String eventId, String eventLabels, String keys) {

        if (eventId.length() <= 0 || eventId == "" || eventId == null) {
            return;
        }

        // Positional pairing, as in the TalkingData version: labels beyond the number of values
        // are dropped.
        String[] inputStr  = eventLabels.split("\\$");
        String[] keyValue  = keys.split("\\$");

        Map<String, String> value = new HashMap<String, String>();

        for(int i=0;i<inputStr.length;i++){
            if (i < keyValue.length) {
                value.put(inputStr[i], keyValue[i]);
            }
        }

        MobclickAgent.onEvent(mContext, eventId, value);
    }

    public static void onKillProcess() {
        UMGameAgent.onKillProcess(mContext);
    }

    //    item是道具名字
//    amount是道具数量
//    price是道具价格
    public static void buy(String item, String amount, String price) {
        // Integer.parseInt throws NumberFormatException on a non-numeric amount or price, so
        // callers must pass plain integers; the same holds for pay and exchange below.
        UMGameAgent.buy(item, Integer.parseInt(amount), Integer.parseInt(price));
    }

//    cash是充值游戏币数量
//    coin是充值完毕后的用户游戏币余额
    public static void pay(String cash, String coin) {
        // The constant 21 is also passed by the other pay overload and by exchange.
        UMGameAgent.pay(Integer.parseInt(cash), Integer.parseInt(coin), 21);
    }

//    cash是充值游戏币数量
//    item是道具名字
//    amount是道具数量
//    price是道具价格
    public static void pay(String cash, String item, String amount, String price) {
        UMGameAgent.pay(Integer.parseInt(cash), item, Integer.parseInt(amount), Integer.parseInt(price), 21);
    }

//    currencyAmount是使用人民币购买游戏币的数量
//    virtualCurrencyAmount是购买的游戏币数量
    public static void exchange(String currencyAmount, String virtualCurrencyAmount, String currencyType) {
        UMGameAgent.exchange(Integer.parseInt(currencyAmount), "", Integer.parseInt(virtualCurrencyAmount), 21, currencyType);
    }
}
