/*
 * Forwards game analytics to TalkingData. This covers initialization with an app id and a channel
 * taken from manifest metadata, custom events built from "$"-separated strings, account
 * registration and virtual-currency charge tracking. Setting the account also registers the user
 * id as a MiPush alias.
 */
package com.alvilor.ddz.third.talkdata;

import android.content.Context;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.alvilor.ddz.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class TalkDataSdk {

    public static TalkDataSdk me = new TalkDataSdk();

    public static void initTalkDataSdk(Context context) {

        // Both values come from application meta-data; the channel becomes qmddz_ followed by the
        // UMENG_CHANNEL value, matching the string the Umeng setup builds.
        String TALKINGDATA_APPID = Utils.getApplicationMetaData("TALKINGDATA_APPID");
        String UMENG_CHANNEL = Utils.getApplicationMetaData("UMENG_CHANNEL");

        String channel = "qmddz_"+UMENG_CHANNEL;
        TalkingDataGA.init(context,TALKINGDATA_APPID,channel);
    }

    public static void sendTalkdataMessgae(int serverId, String message) {
        // serverId 没用到

        if (message.length() <= 0 || message == "" || message == null) {
            return;
        }

        // The first segment is the event id, and pairs start at index 1. For a$b$c$d, i=1 puts b→c
        // and i=3 is skipped because index 4 is out of range, so d is dropped. A single segment a
        // maps a→a, and exactly two segments a$b give an empty map.
        String[] inputStr  = message.split("\\$");
        String key = inputStr[0];
        Map<String, Object> value = new HashMap<String, Object>();

        for(int i=0;i<inputStr.length;i++){
            if (inputStr.length == 1) {
                value.put(inputStr[0], inputStr[0]);
            } else if (inputStr.length > 2 && i%2 != 0 && i+1 < inputStr.length) {
                value.put(inputStr[i], inputStr[i+1]);
            }
        }

        TalkingDataGA.onEvent(key, value);
    }

    // 通过talkdata那快的自定义统计事件模块实现
    public static void talkDataEventCount(String eventId, String eventLabel, String key) {

        if (eventId.length() <= 0 || eventId == "" || eventId == null) {
            return;
        }

        Map<String, Object> value = new HashMap<String, Object>();
        // One-entry map in which eventLabel is the parameter name and key is its value.
        value.put(eventLabel, key);
        TalkingDataGA.onEvent(eventId, value);
    }

    // 统计key-value
    public static void talkDataEventCountMap(String eventId, String eventLabels, String keys) {

        if (eventId.length() <= 0 || eventId == "" || eventId == null) {
            return;
        }

        // Labels and values are matched by position, and labels without a value are dropped; for
        // example, x$y$z with 1$2 gives x→1 and y→2.
        String[] inputStr  = eventLabels.split("\\$");
        String[] keyValue  = keys.split("\\$");

        Map<String, Object> value = new HashMap<String, Object>();

        for(int i=0;i<inputStr.length;i++){
            if (i < keyValue.length) {
                value.put(inputStr[i], keyValue[i]);
            }
        }

        TalkingDataGA.onEvent(eventId, value);
    }

    public static void setTalkDataAccount(String areaid, String uid, String userName) {

        TDGAAccount account = TDGAAccount.setAccount(uid);
        account.setAccountName(userName);
        // Only areaid "1" marks the account TYPE1; any other value records it as anonymous.
        if (areaid.equals("1")) {
            account.setAccountType(TDGAAccount.AccountType.TYPE1);
        } else {
            account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
        }

        // 设置别名
        MiPushClient.setAlias(AppActivity.mContext, uid, null);

    }

    // 充值请求
    public static void TalkDataRequestCharge(String orderId, int goodsId, int price, String currencyType, int currencyAmount, String iapId) {
        // goodsId is sent as its decimal string.
        TDGAVirtualCurrency.onChargeRequest(orderId, ""+goodsId, price, currencyType, currencyAmount, iapId);
    }

    // 充值成功
    public static void TalkDataChargeSuccess(String orderId) {
        TDGAVirtualCurrency.onChargeSuccess(orderId);
    }

}
