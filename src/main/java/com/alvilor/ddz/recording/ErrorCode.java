/*
 * Integer result codes for recording: 0 means success and 1 to 4 mean failures. getErrorInfo
 * returns null for any resource id.
 */
package com.alvilor.ddz.recording;

import android.content.Context;
import android.content.res.Resources;

public class ErrorCode {
	// 操作完成
	public final static int SUCCESS = 0;
	// 没有SDCARD
	public final static int E_NOSDCARD = 1;
	// 当前状态正在录音
	public final static int E_STATE_RECODING = 2;
	// 当前状态尚未开始录音
	public final static int E_STATE_UNRECODING = 3;
	// 未知错误
	public final static int E_UNKOWN = 4;
	
	static public String getErrorInfo(Context mContext,int resId) throws Resources.NotFoundException{ 
		return null; 
	}
}
