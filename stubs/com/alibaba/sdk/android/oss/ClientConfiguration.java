// Stand-in for the Aliyun OSS SDK's client settings. The stand-in client stores objects in a local
// folder, so there is no connection for these to tune.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {

	public void setConnectionTimeout(int connectionTimeout) {
	}

	public void setSocketTimeout(int socketTimeout) {
	}

	public void setMaxConcurrentRequest(int maxConcurrentRequest) {
	}

	public void setMaxErrorRetry(int maxErrorRetry) {
	}
}
