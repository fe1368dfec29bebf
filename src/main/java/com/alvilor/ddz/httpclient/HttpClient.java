/*
 * Uploads a local file to a server as a multipart POST, or downloads one with a GET into the local
 * AMR path, and records success in the public `ok` flag. Each instance serves one operation: the
 * constructor sets the user id, file path and endpoint, then the caller runs `uploadTempRes` or
 * `downloadTempRes` and reads `ok` and `filePath` afterwards. No exception escapes either method;
 * every failure is logged and turned into `ok = false`. A download also changes `filePath` to
 * where the file was saved.
 */
package com.alvilor.ddz.httpclient;

import android.util.Log;

import com.alvilor.ddz.recording.AudioFileFunc;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {
	private static final String TAG = "HttpClient";
	/**
	 * The only constructor overwrites this value, the endpoint and `filePath`, so these initial
	 * values are always replaced.
	 */
	private String userID = "0";
	private String actionURL = "http://127.0.0.1:20141/R0";
	public String filePath = AudioFileFunc.getAMRFilePath();	// to be changed in download
	/**
	 * Starts true and is only ever set to false, so one instance reports the outcome of a single
	 * operation.
	 */
	public boolean ok = true;										// whether operation is successful
	
	// 构造函数完成对变量userID,filePath,actionURL的初始化
    public HttpClient(String _userID, String _filePath, String _actionURL) {
    	userID = _userID;
    	filePath = _filePath;
    	actionURL = _actionURL;
    }
	
	/*
	 *  上传文件至服务器
	 */
    public void uploadTempRes(){
		try {
			// 参数，userID
            URL url = new URL(actionURL + "?userID=" + userID);	//获取url,含完整参数的url
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();	//连接到url
            /* 允许Input Output，不使用Cache */
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            /* 設定傳送的method=POST */
            conn.setRequestMethod("POST");
            /* setRequestProperty */
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            /* 設定DataOutputStream */
            String boundary = "******";
            // The body has one part: it opens with "--" plus this boundary and closes with "--"
            // plus the boundary plus "--".
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+ boundary);

            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
            ds.writeBytes("--" + boundary + "\r\n");
            // The part's file name is the text after the last '/'; for example "/sdcard/rec/a.amr"
            // gives "a.amr", and a path without '/' gives lastIndexOf -1 + 1 = 0, so the whole
            // path is used.
            ds.writeBytes("Content-Disposition: form-data; "+ "name=\"file\"; filename=\"" + filePath.substring(filePath.lastIndexOf("/") + 1) + "\"" + "\r\n");
            ds.writeBytes("\r\n");

            // The file is copied into the request body in chunks of up to 1 MB, so the whole file
            // never has to fit in memory.
            FileInputStream fStream = new FileInputStream(filePath);
            /* 設定每次寫入1024 * 1024 bytes */
            int bufferSize = 1024 * 1024;
            byte[] buffer = new byte[bufferSize];
            int length = -1;
            /* 從檔案讀取資料至緩衝區 */
            while ((length = fStream.read(buffer)) != -1) {
                /* 將資料寫入DatanOutputStream中 */
                ds.write(buffer, 0, length);
            }
            fStream.close();
            Log.i(TAG, "file send to server");
            // A CRLF ends the file bytes, and the closing delimiter that follows ends the
            // multipart body.
            ds.writeBytes("\r\n");
            ds.writeBytes("--" + boundary + "--" + "\r\n");
            ds.flush();

            /* 取得Response內容 */
            InputStream is = conn.getInputStream();
            // Reading the response makes HttpURLConnection finish the request, and an error status
            // throws an IOException here, which the catch block turns into ok = false.
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            /* 取得上傳結果，"0" 表示成功 */
            String result = br.readLine();
            // Only a first response line of exactly "0" counts as success. An empty body makes
            // readLine return null, and the resulting exception is caught below.
            if (!result.equals("0")) {
            	ok = false;
			}
            /* 關閉DataOutputStream */
            ds.close();
            is.close();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }
	}
	
    /**
     * 从server下载文件
     */
    public void downloadTempRes(){
    	// The remote file name is taken from the caller's path before filePath is replaced with
    	// the local AMR path, so after the call filePath names the saved file.
    	String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);	//获取完整文件名
    	filePath = AudioFileFunc.getAMRFilePath();
        InputStream inputStream = null;
        try {
            URL url = new URL(actionURL + "?userID=" + userID + "&fileName=" + fileName);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // This timeout covers only opening the connection.
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            // Only status 200 counts as success; any other status sets ok to false without
            // touching the local file.
            if (code == 200){
                inputStream = conn.getInputStream();
                File file=new File(filePath);
                // The old file is deleted first because createNewFile returns false when the file
                // already exists, which would fail the download.
                if(file.exists()){
                    boolean b1 = file.delete();
                    if (!b1){
                    	Log.i(TAG, "b1 = file.delete() == false");
                        ok = false;
                        inputStream.close();
                        conn.disconnect();
                        return;
                    } else {
                    	Log.i(TAG, "b1 = file.delete() == true");
                    }
                }
                // If createNewFile returns false, ok is set to false and nothing is written.
                boolean b2 = file.createNewFile();
                if(b2){
                	Log.i(TAG, "b2 = file.createNewFile() == true");
                    OutputStream outputStream = new FileOutputStream(file);
                    /* 設定每次讀寫1024 * 1024 = 1MB */
                    int bufferSize = 1024 * 1024;
                    byte[] buffer = new byte[bufferSize];
                    int length = -1;
                    /* 從緩衝區讀資料，寫入檔案 */
                    while ((length = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                    inputStream.close();
                    /* 清除快取資料，關閉dataOutput */
                    outputStream.flush();
                    outputStream.close();
                    conn.disconnect();
                    Log.i(TAG, "download success");
                } else {
                	Log.i(TAG, "b2 = file.createNewFile() == false");
                    ok = false;
                    inputStream.close();
                    conn.disconnect();
                }
            }
            else {
                ok = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            ok = false;
        }
    }
}
