package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as AppStart does, and reads what reached evalString and the stand-ins' logs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;

	@Before
	public void startApp() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
		activity = controller.get();
		// the start asks for the runtime permissions; later tests look at what they start themselves
		shadowOf(activity).clearNextStartedActivities();
	}

	/** Messages logged under tag, after the main looper (the GL thread here) has run. */
	protected static List<String> logs(String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	protected static List<String> scripts() {
		return logs("evalString");
	}

	/** The scripts once at least count have arrived from other threads, or after ten seconds. */
	protected static List<String> awaitScripts(int count) throws InterruptedException {
		for (int i = 0; i < 200 && scripts().size() < count; i++) {
			Thread.sleep(50);
		}
		return scripts();
	}
}
