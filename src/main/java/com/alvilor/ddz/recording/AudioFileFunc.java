package com.alvilor.ddz.recording;

import com.xm.ddz.xiaomi.mi.DDZApplication;

import java.io.File;

public class AudioFileFunc {

	// 录音文件名，由 AudioInterface.startRecord 设置
	public static String m_sAudioFileName = "temp.amr";

	/**
	 * The recording file in the app's external files folder, e.g. ".../files/a.amr" for "a.amr".
	 */
	public static String getAMRFilePath() {
		return new File(DDZApplication.getInstance().getExternalFilesDir(null), m_sAudioFileName).getAbsolutePath();
	}
}
