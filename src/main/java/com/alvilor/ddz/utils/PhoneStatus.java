/*
 * Tracks battery level, charging status and mobile signal strength for one activity and pushes
 * each reading into static setters on Utils. The constructor only builds the receiver, filter,
 * listener and TelephonyManager, and nothing is registered until resume(). pause() removes both
 * registrations, so calls are expected in resume/pause pairs that follow the activity lifecycle.
 */
package com.alvilor.ddz.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneStatus {
    private static final String TAG = "PhoneStatus";
    private BroadcastReceiver mBatteryLevelRcvr    = null;
    private IntentFilter      mBatteryLevelFilter  = null;

    private PhoneStateListener mMobielStateListener = null;
    private TelephonyManager   mTel                 = null;

    private Activity gActivity = null;
    public PhoneStatus(Activity activity) {
        // With a null activity every field stays null, and pause and resume return at once.
        if (null == activity) {
            Log.d(TAG, "PhoneStatus init failed");
            return;
        }
        gActivity = activity;

        // 监听电池电量变化
        monitorBatteryState();
        // 监听手机信号强度变化
        monitorMobileState();
    }

    public void pause()
    {
        if (gActivity == null) {
            return;
        }
        if (mBatteryLevelRcvr != null) {
            // unregisterReceiver throws if the receiver is not currently registered, so pause must
            // follow a matching resume.
            gActivity.unregisterReceiver(mBatteryLevelRcvr);
        }

        if (mTel != null) {
            // LISTEN_NONE stops all callbacks to this listener.
            mTel.listen(mMobielStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    public void resume()
    {
        if (gActivity == null) {
            return;
        }
        if (mBatteryLevelFilter != null && mBatteryLevelRcvr != null) {
            gActivity.registerReceiver(mBatteryLevelRcvr, mBatteryLevelFilter);
        }

        if (mTel != null) {
            // Only signal-strength changes are requested.
            mTel.listen(mMobielStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    private void monitorBatteryState()
    {
        Log.d(TAG, "monitorBatteryState");
        mBatteryLevelRcvr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                int rawlevel       = intent.getIntExtra("level", -1);
                // 获得电池总的电量
                int scale          = intent.getIntExtra("scale", -1);
                //充电状态
                int status         = intent.getIntExtra("status", -1);
                int level          = -1;
                if (rawlevel >= 0 && scale > 0) {
                    // Scaled to a percentage; for example, level 45 of scale 50 gives 90, and
                    // missing or invalid extras leave -1.
                    level          = rawlevel * 100 / scale;
                }
                Utils.setBatteryLevel(level);
                // status is passed through unchanged and is -1 when absent.
                Utils.setBatteryStatus(status);

            }
        };

        mBatteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    }

    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // The raw SignalStrength is handed to Utils unchanged.
            Utils.setMobileSignalLevel(signalStrength);
        }
    }

    private void monitorMobileState()
    {
        Log.d(TAG, "monitorMobileState");
        mMobielStateListener = new MyPhoneStateListener();
        // pause and resume skip the listener calls when this is null.
        mTel                 = (TelephonyManager)gActivity.getSystemService
                (Context.TELEPHONY_SERVICE);
    }

}
