package com.alvilor.ddz.utils;

import android.telephony.SignalStrength;

/**
 * The mobile signal level, 0 (none) to 4 (great), as the system buckets it.
 */
public class XMSignalStrenth {
	private final SignalStrength mSignalStrength;

	public XMSignalStrenth(SignalStrength signalStrength) {
		mSignalStrength = signalStrength;
	}

	public int getLevel() {
		return mSignalStrength.getLevel();
	}
}
