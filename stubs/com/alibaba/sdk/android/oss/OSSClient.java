// Stand-in for the Aliyun OSS SDK's client (the storage service is not here): a bucket is the
// folder oss/<bucket> in the app's files, and an object is the file at its key in that folder.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class OSSClient implements OSS {
	private final File root;

	public OSSClient(Context context, String endpoint, OSSPlainTextAKSKCredentialProvider credentialProvider, ClientConfiguration conf) {
		root = new File(context.getFilesDir(), "oss");
	}

	public void asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
		File source = new File(request.getUploadFilePath());
		File target = new File(new File(root, request.getBucketName()), request.getObjectKey());
		try {
			Files.createDirectories(target.getParentFile().toPath());
			Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			callback.onFailure(request, new ClientException("put " + request.getObjectKey() + " failed", e), null);
			return;
		}
		if (request.getProgressCallback() != null) {
			request.getProgressCallback().onProgress(request, target.length(), target.length());
		}
		callback.onSuccess(request, new PutObjectResult());
	}
}
