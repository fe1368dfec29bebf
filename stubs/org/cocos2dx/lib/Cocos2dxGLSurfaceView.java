// Stand-in for the Cocos engine's GL view: no renderer is attached here, so the render mode is
// only held, for pause and resume to set and read.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	private static Cocos2dxGLSurfaceView mInstance;
	private int mRenderMode = RENDERMODE_CONTINUOUSLY;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		mInstance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return mInstance;
	}

	@Override
	public void setRenderMode(int renderMode) {
		mRenderMode = renderMode;
	}

	@Override
	public int getRenderMode() {
		return mRenderMode;
	}
}
