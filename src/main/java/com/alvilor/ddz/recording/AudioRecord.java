/*
 * Records AMR-NB audio from the microphone into a file using one static `MediaRecorder`. The
 * synchronized `startRecord` and `stopRecord` only queue tasks on a single-thread executor, so the
 * recorder is touched only from that thread. The `startRequested` flag decides whether a stop is
 * queued, and the timestamps give the duration returned by `stopRecord`. `state` reads the
 * volatile `isRecording`, and `playVoice` hands playback to `AudioInterface` on a cached pool.
 */
package com.alvilor.ddz.recording;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioRecord {
    static MediaRecorder mediaRecorder;
    /**
     * Stays -1 until a start task succeeds, and startRecord resets it each time, so an old start
     * never adds to a new duration.
     */
    private static long startTimeMillis = -1;
    private static long stopTimeMillis = -1;
    private static volatile boolean isRecording;
    private static boolean startRequested;
    protected static ExecutorService recordThreadPool;
    protected static ExecutorService playThreadPool;
	
    public static synchronized int startRecord(final String filePath) {
    	// 确保线程池已创建
    	createThreadPool();
    	// 确保在录音前停止任何录音
    	stopRecord();
    	// This is set only after the earlier stopRecord call, so that call queues a stop only if a
    	// previous start was requested.
    	startRequested = true;
    	startTimeMillis = -1;
    	// 发送开始录音请求给线程池
    	recordThreadPool.execute(new Runnable() {//向线程池提交任务 
    		@Override
    		public void run() {
    			// 记录音频文件，并开始录音
    			deleteFile(filePath);
    			try {
    				if (mediaRecorder == null) {
    					mediaRecorder = new MediaRecorder();
	    			}
    				// A reused recorder is reset before it is configured. The order source,
    				// format, encoder, output file, prepare, start is the sequence MediaRecorder
    				// requires.
    				mediaRecorder.reset();
	    			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	    			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
	    			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	    			mediaRecorder.setOutputFile(filePath);
	    			mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
						@Override
						public void onError(MediaRecorder mr, int what, int extra) {
							Log.i("AudioRecord", "record error:"+what+" extra:"+extra);
							// Errors during recording queue a stop, which also clears
							// startRequested.
							AudioRecord.stopRecord();
						}
					});
					mediaRecorder.prepare();
					mediaRecorder.start();
					startTimeMillis = System.currentTimeMillis();
					Log.i("AudioRecord", "start successfully " + System.currentTimeMillis());
					isRecording = true;
				} catch (Exception e) {
					e.printStackTrace();
					// If the start fails, this clears startRequested. The caller's later
					// stopRecord then returns 0 at once, because startTimeMillis is still -1.
					AudioRecord.stopRecord();
				}
    		}    		
    	});
    	// Returns 0 as soon as the task is queued, before recording begins, so start failures do
    	// not show in this return value.
    	return 0;
    }

    public static synchronized int stopRecord() {  
    	// A stop after startRecord is queued behind its start task, even before that task has run.
    	if (!startRequested) {
    		return 0;
		}
    	startRequested = false;
    	// 确保线程池已创建
    	createThreadPool();
    	// 发送停止录音请求给线程池
    	recordThreadPool.execute(new Runnable() {
    		@Override
    		public void run() {
    			// Nothing is stopped if the start task never got as far as setting isRecording.
    			if (mediaRecorder != null && isRecording) {
    				try {
    					mediaRecorder.setOnErrorListener(null);
						// MediaRecorder.stop throws if no valid audio was captured; the exception
						// is caught so that reset still runs.
						mediaRecorder.stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
    				mediaRecorder.reset();
    				isRecording = false;
    			}
    		}
    	});
    	// The duration is in whole seconds since the start, so 2500 ms gives 2, and 0 when the last
    	// start has not run or failed.
    	stopTimeMillis = System.currentTimeMillis();
    	long diff = 0;
    	if (startTimeMillis > 0&&stopTimeMillis>0) {
			 diff = (stopTimeMillis-startTimeMillis)/1000;
		}
        return (int) diff;
    }
    
	public static int state(){
		// Returns 1 while a recording is running and 0 otherwise.
		return !isRecording ? 0:1;
	}
    
    private static void deleteFile(String fileName) {
    	File file = new File(fileName);
    	if(file.exists()){
			file.delete();
		}
    }
    
    public static boolean playVoice(final String filePath) {
    	// The pool is created on first use, and each play request runs on one of its threads.
    	if (playThreadPool==null) {
    		playThreadPool = Executors.newCachedThreadPool();
    	}
    	playThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				Log.i("[AudioRecord]", "play filePath:"+filePath);
				AudioInterface.playVoice(filePath);
			}
		});
    	// Always returns true, because the playback result from AudioInterface.playVoice is
    	// dropped.
    	return true;
	}
    
    protected static void createThreadPool(){
    	if(null == recordThreadPool) {
    		// A single thread keeps start and stop in submission order.
    		recordThreadPool = Executors.newSingleThreadExecutor();
    	}
    }
}
