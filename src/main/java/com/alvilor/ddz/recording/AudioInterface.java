/*
 * Bridges the Cocos2d-x JavaScript layer to native recording, upload, download and playback. A
 * singleton holds a static `MediaRecordFunc`, which recording and `release` delegate to. Upload
 * and download each run an `HttpClient` on a new thread and then report back through
 * `JSCallbackHandler`. That method posts JavaScript to the GL thread, either as a full script or
 * as an `openFire` call on a module. The static methods use `mInstance` and `mediaRecordFunc`, so
 * `getInstance` must be called first.
 */
package com.alvilor.ddz.recording;

import android.media.MediaPlayer;

import com.alvilor.ddz.httpclient.HttpClient;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AudioInterface{
	private static final String TAG = "AudioInterface";
	private static MediaRecordFunc mediaRecordFunc;
	private static AudioInterface mInstance;
	
	/**
	 * The constructor is the only place `mediaRecordFunc` is set, so recording works only once an
	 * instance exists.
	 */
	private AudioInterface() {
		mediaRecordFunc = MediaRecordFunc.getInstance();
	}
	
	public static AudioInterface getInstance() {
		if (mInstance == null) {
			mInstance = new AudioInterface();
		}
		return mInstance;
	}
	
	public static int startRecord(String fileName) {
		// The file name is stored in the shared static field before recording starts, so that call
		// sees the new name.
		AudioFileFunc.m_sAudioFileName = fileName;
		return mediaRecordFunc.startRecordAndFile();
	}
	
	public static int stopRecord() {
		return mediaRecordFunc.stopRecordAndFile();
	}
	
	/**
	 * Runs the upload on a new thread so the caller is not blocked by network I/O; all results
	 * come back asynchronously as script calls.
	 */
	public static void uploadAudio(final String userID,final String filePath,final String uploadURL,final String container,final String callbackName) {
		new Thread(){   
            public void run(){
    			HttpClient httpClient = new HttpClient(userID, filePath, uploadURL);
    			httpClient.uploadTempRes();
    			// On success, the callback receives the client's filePath; an upload leaves it
    			// unchanged, so it is the caller's path.
    			if (httpClient.ok) {
    				// 上传操作成功
                    mInstance.JSCallbackHandler(false, "", container,callbackName,httpClient.filePath);
    			}else {
    				// 上传操作失败
                    mInstance.JSCallbackHandler(true, "require('UIMgr').open('MsgBox', l('common.RecordingPanel_MSG_UploadFail'));", "", "", "");
                    mInstance.JSCallbackHandler(true, "require('Util').openFire(require('"+container+"'),'stopRecordFailFunc');", "", "", "");
    			}
                // This flag reset runs after both the success and the failure branch, so the
                // script-side busy flag is always cleared.
                mInstance.JSCallbackHandler(true, "require('AndroidMgr').uploadAndDownloading = false;", "","","");
            }
        }.start();
	}
	
	public static void downloadAudio(final String userID,final String filePath,final String uploadURL,final String container,final String callbackName) {
		new Thread(){   
            public void run(){
    			HttpClient httpClient = new HttpClient(userID, filePath, uploadURL);
    			httpClient.downloadTempRes();
    			if (httpClient.ok) {
    				// 下载操作成功
                    mInstance.JSCallbackHandler(false, "", container,callbackName,httpClient.filePath);
    			}else {
    				// 下载操作失败
                    mInstance.JSCallbackHandler(true, "require('UIMgr').open('MsgBox', l('common.RecordingPanel_MSG_DownloadFail'));", "", "", "");
                    mInstance.JSCallbackHandler(true, "require('YuePaiMgr').voiceDownloadedRequest();", "", "", "");
    			}
                mInstance.JSCallbackHandler(true, "require('AndroidMgr').uploadAndDownloading = false;", "","","");
            }
        }.start();
	}
	
	public static boolean playVoice(String absolutePath) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		// The listener releases the player when playback finishes and then notifies the script
		// layer.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	                @Override
	                public void onCompletion(MediaPlayer player) {                   
	                        player.release();
	                        mInstance.JSCallbackHandler(true, "require('AndroidMgr').onVoicePlayEnd();", "", "", "");
	                }
	        });
		try {
			mediaPlayer.setDataSource(absolutePath);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			// If the source cannot be set, prepared or started, the player is released here and
			// false is returned.
			mediaPlayer.release();
			return false;
		}
		return true;
	}
	
    /**
     * Posts to the GL thread, where Cocos2d-x requires scripts to run. For example, isOnlyStr
     * false with container "Foo", callbackName "onDone" and param "a.amr" evaluates
     * require('Util').openFire(require('Foo'),'onDone','a.amr').
     */
    public void JSCallbackHandler(boolean isOnlyStr, final String script, final String container, final String callbackName, final String param) {
        Cocos2dxHelper.runOnGLThread(
                (new Runnable() {
                    boolean isOnlyStr;
                    String  script;
                    String  container;
                    String  callbackName;
                    String  param;
                    /*
                     * @parm isOnlyStr :true:script是js全文；false:调用container中的callbackName并传入param
                     * 1.直接调用js全文直接执行
                     * 2.调用分文件js
                     */
                    public void run() {
                        if(isOnlyStr)
                        {
                            Cocos2dxJavascriptJavaBridge.evalString(script);
                        }
                        else
                        {
                            Cocos2dxJavascriptJavaBridge.evalString("require('Util').openFire(require('"+container+"'),'"+callbackName+"','"+param+"');");
                        }
                    }

                    // Copies the arguments into the Runnable's fields and returns the Runnable
                    // itself, so it can be built and passed in one expression.
                    public Runnable setjs(boolean _isOnlyStr, String _script, String _container, String _callbackName, String _param) {
                        isOnlyStr = _isOnlyStr;
                        script = _script;
                        container = _container;
                        callbackName = _callbackName;
                        param = _param;
                        return this;
                    }
                }).setjs(isOnlyStr,script,container,callbackName,param));
    }
    
    public static void releaseFunc() {
    	// Depends on mInstance, so getInstance must have been called earlier.
    	mInstance.release();
    }
    
    public void release() {
    	mediaRecordFunc.release();
    }
}
