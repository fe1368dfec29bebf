/*
 * Initialises the MiMo ad SDK with the application, and on API 23 and up asks for whichever of
 * five runtime permissions AppActivity does not yet hold.
 */
package elsavio.phone.miAd;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.xm.ddz.xiaomi.mi.DDZApplication;

import org.cocos2dx.javascript.AppActivity;

import java.util.ArrayList;
import java.util.List;

public class ThirdSdkMiAd {

	public static ThirdSdkMiAd mThirdSdkMiAd = new ThirdSdkMiAd();

	private static final int PERMISSION_REQUEST_CODE = 100;

	public void initMiAd() {
		MimoSdk.init(DDZApplication.getInstance());
	}

	// 申请运行时权限：设备信息、录音、相机、存储
	public void requestPermission() {
		// 6.0以下安装时已授权
		if (Build.VERSION.SDK_INT < 23) {
			return;
		}
		String[] permissions = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
				Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE };
		// Only the missing permissions are requested, all in one dialog under request code 100;
		// when every one is already granted, no dialog is shown.
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (AppActivity.instance.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (!missing.isEmpty()) {
			AppActivity.instance.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
		}
	}
}
