// Stand-in for the Aliyun OSS SDK's key pair; the local stand-in client checks no credentials.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSPlainTextAKSKCredentialProvider {

	public OSSPlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
	}
}
