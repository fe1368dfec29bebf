/*
 * Uploads a picture from the photo screen to Alibaba Cloud OSS and reports the result to the
 * game's JavaScript side. getHeadImageUrl stores the request data in ThirdAliYunData and opens
 * PhotoActivity. initAliYunSdk builds the OSS client from values read back out of ThirdAliYunData
 * and starts the upload. Every outcome of asyncPutImage ends in uploadSucceedCallBack, which
 * closes the photo screen and evaluates a JavaScript callback on the GL thread with either the
 * object URL or an empty string.
 */
package com.alvilor.ddz.third.picture;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ThirdAliYunSdk {

    private static String TAG = "PhotoActivity";

    /**
     * Shared client that every initAliYunSdk call replaces; asyncPutImage uses it, so
     * initAliYunSdk must have run first.
     */
    public static OSS mOss;

    public static void initAliYunSdk(Context context) {

        // The same endpoint host is reused in onSuccess as the domain part of the returned URL.
        String strEndpoint = ThirdAliYunData.getInstance().getAliHostId();
        ClientConfiguration conf = new ClientConfiguration();
        // 15 * 1000 ms gives 15-second connect and socket timeouts.
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试数

        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ThirdAliYunData.getInstance().getAliAppkey(), ThirdAliYunData.getInstance().getAliSecretKey());
        mOss = new OSSClient(context, strEndpoint, credentialProvider, conf);

        // The object key is ossFilePath/name and the local file is uploadFilePath/name, so the
        // same file name is used on both sides.
        asyncPutImage(ThirdAliYunData.getInstance().getOssFilePath()+"/"+ThirdAliYunData.getInstance().getOssFlieName(), ThirdAliYunData.getInstance().getUploadFilePath()+"/"+ThirdAliYunData.getInstance().getOssFlieName());
    }

    public static void asyncPutImage(String objectKey, String localFilePath) {
        // 文件名为空
        if(objectKey.equals("")){
            Log.e(TAG, "ObjectNull");
            // Failure is still reported through this callback, with an empty URL, so the
            // JavaScript side always gets an answer and the photo screen closes.
            uploadSucceedCallBack("");
            return;
        }
        // 文件不存在
        File file = new File(localFilePath);
        if (!file.exists()) {
            Log.e(TAG, "localFile not exists");
            uploadSucceedCallBack("");
            return;
        }

        // The bucket comes from ThirdAliYunData, and the local file is uploaded directly by its
        // path.
        PutObjectRequest put = new PutObjectRequest(ThirdAliYunData.getInstance().getBucketName(), objectKey, localFilePath);

        // 异步上传时可以设置进度回调
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // CRC64 is switched on just above so the SDK checks the uploaded data; the progress
        // callback is left empty.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d(TAG, "UploadSuccess");
                uploadSucceedCallBack("https://"+request.getBucketName()+"."+ThirdAliYunData.getInstance().getAliHostId()+"/"+request.getObjectKey());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String info = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    info = clientExcepion.toString();
                }
                // When both exceptions are present, the service exception's text replaces the
                // client one in the log.
                if (serviceException != null) {
                    // 服务异常
                    info = serviceException.toString();
                }
                Log.e(TAG, info+"request.getObjectKey() = " + request.getObjectKey());
                uploadSucceedCallBack("");
            }
        });
    }

    // 开始打开相册
    public static void startShowPhotoAlbum(Context context) {
        // A null context returns quietly, so no photo screen opens and no callback is sent.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, PhotoActivity.class);
        context.startActivity(intent);
    }

    // 关闭相册、发送通知给js 相册icon、和服务器数据路径是啥
    public static void uploadSucceedCallBack(final String stringUrl) {
        // sendUploadSucceed dereferences AppActivity.instance, so without it the photo screen is
        // not closed and JavaScript is not notified.
        if (AppActivity.instance == null) {
            return;
        }

        PhotoActivity.finishPhotoActivityMe();
        sendUploadSucceed(stringUrl);
    }

    private static void sendUploadSucceed(final String str){
        // 转义后再拼入js字符串
        final String safeStr = str == null ? null : str.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped; the reverse order would double the
        // backslash just added to each quote. For example, it's becomes it\'s inside the
        // single-quoted JS literal, and a null argument reaches JS as the text null.
        AppActivity.instance.runOnGLThread(new Runnable(){
            public void run(){
                Cocos2dxJavascriptJavaBridge.evalString("require('ThirdSdkCode').getHeadImageUrlCallback('"+ safeStr + "');");
            }
        });
    }

    public static void getHeadImageUrl(final String data) {
        // Returns without doing anything unless PhotoActivity.bIsFinishPhotoActivity is true.
        if (!PhotoActivity.bIsFinishPhotoActivity) {
            return;
        }
        // The data is stored before the activity starts, so later reads from ThirdAliYunData see
        // this request's values.
        AppActivity.instance.runOnUiThread(new Runnable() {
            public void run() {
                ThirdAliYunData.getInstance().setAliYunData(data);
                startShowPhotoAlbum(AppActivity.mContext);
            }
        });
    }
}
