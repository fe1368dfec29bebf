// Stand-in for RxPermissions: answers, as one value, whether every permission asked for is
// granted to the app (granting is left to the system or the run).
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import io.reactivex.Observable;

public class RxPermissions {
	private final FragmentActivity mActivity;

	public RxPermissions(FragmentActivity activity) {
		mActivity = activity;
	}

	public Observable<Boolean> request(String... permissions) {
		boolean granted = true;
		for (String permission : permissions) {
			granted &= mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		}
		return Observable.just(granted);
	}
}
