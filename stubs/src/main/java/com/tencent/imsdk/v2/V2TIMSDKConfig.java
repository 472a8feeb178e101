// Stand-in for Tencent IM's V2TIMSDKConfig: the SDK's log level.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    public void setLogLevel(int logLevel) {
    }
}
