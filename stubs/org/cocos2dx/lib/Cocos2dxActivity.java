// Stand-in for the Cocos engine's activity (the engine is not in this project): its content is the
// GL view, and the "GL thread" that scripts run on is the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new Cocos2dxGLSurfaceView(this));
	}

	public void runOnGLThread(Runnable runnable) {
		Cocos2dxHelper.runOnGLThread(runnable);
	}
}
