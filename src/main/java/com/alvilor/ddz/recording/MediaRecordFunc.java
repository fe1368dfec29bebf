/*
 * A lazily created singleton gates AudioRecord's start and stop on storage and recorder state.
 * After each queued action it blocks in waitForRecorder, and only then reads AudioRecord.state().
 * In that state, 1 means recording and 0 means idle. release stops recording, queues a task that
 * frees the shared AudioRecord.mediaRecorder and sets it to null, then waits the same way.
 */
package com.alvilor.ddz.recording;

import android.os.Environment;

/**
 * Records AMR into AudioFileFunc.getAMRFilePath() through AudioRecord's recorder, and answers
 * ErrorCode codes. It waits for AudioRecord's queued task, so the answer tells what happened.
 */
public class MediaRecordFunc {
	private static MediaRecordFunc mInstance;

	public static synchronized MediaRecordFunc getInstance() {
		if (mInstance == null) {
			mInstance = new MediaRecordFunc();
		}
		return mInstance;
	}

	public int startRecordAndFile() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return ErrorCode.E_NOSDCARD;
		}
		if (AudioRecord.state() == 1) {
			return ErrorCode.E_STATE_RECODING;
		}
		AudioRecord.startRecord(AudioFileFunc.getAMRFilePath());
		waitForRecorder();
		// The state is read only after the wait, so a start that did not leave the state at 1
		// answers E_UNKOWN instead of SUCCESS.
		return AudioRecord.state() == 1 ? ErrorCode.SUCCESS : ErrorCode.E_UNKOWN;
	}

	public int stopRecordAndFile() {
		if (AudioRecord.state() == 0) {
			return ErrorCode.E_STATE_UNRECODING;
		}
		AudioRecord.stopRecord();
		waitForRecorder();
		return ErrorCode.SUCCESS;
	}

	public void release() {
		AudioRecord.stopRecord();
		// The pool is created before execute so the release task has a pool to run on even if no
		// recording was started.
		AudioRecord.createThreadPool();
		AudioRecord.recordThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				if (AudioRecord.mediaRecorder != null) {
					AudioRecord.mediaRecorder.release();
					AudioRecord.mediaRecorder = null;
				}
			}
		});
		waitForRecorder();
	}

	/**
	 * Submits an empty task and blocks on its Future; any exception, interruption included, is
	 * printed and swallowed, so the caller carries on either way.
	 */
	private static void waitForRecorder() {
		try {
			AudioRecord.recordThreadPool.submit(new Runnable() {
				@Override
				public void run() {
				}
			}).get();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
