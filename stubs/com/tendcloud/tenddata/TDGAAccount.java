// Stand-in for the TalkingData game analytics SDK's account: logs what it is given.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	private final String accountId;

	/**
	 * The SDK's AccountType has many more values than these two.
	 */
	public enum AccountType {
		ANONYMOUS, TYPE1
	}

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		Log.i(TalkingDataGA.TAG, "setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountName(String accountName) {
		Log.i(TalkingDataGA.TAG, "setAccountName " + accountId + " " + accountName);
	}

	public void setAccountType(AccountType type) {
		Log.i(TalkingDataGA.TAG, "setAccountType " + accountId + " " + type);
	}
}
