/*
 * Checks that launching the activity through AppTestBase calls MiCommplatform.Init with the
 * expected app id and key, stores the activity in AppActivity.instance and mContext, and reaches
 * resume.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppActivityTest extends AppTestBase {

	@Test
	public void startReadsTheMetaDataAndRunsTheLauncherThroughResume() {
		assertTrue(logs("MiCommplatform").contains("Init appId=xiaomi-appid-placeholder appKey=xiaomi-appkey-placeholder"));
		assertSame(activity, AppActivity.instance);
		assertSame(activity, AppActivity.mContext);
		assertTrue(logs("UMGameAgent").contains("onResume"));
	}
}
