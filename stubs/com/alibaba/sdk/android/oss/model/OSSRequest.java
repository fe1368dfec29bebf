// Stand-in for the Aliyun OSS SDK's request base. The local copy needs no CRC64 check.
package com.alibaba.sdk.android.oss.model;

public class OSSRequest {

	public enum CRC64Config {
		YES, NO
	}

	public void setCRC64(CRC64Config crc64) {
	}
}
