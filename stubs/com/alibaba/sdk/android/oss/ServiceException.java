// Stand-in for the Aliyun OSS SDK's server-side failure; the local stand-in client has no server,
// so it never raises one.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
}
