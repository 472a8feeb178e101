// Stand-in for Tencent IM's V2TIMCallback: success or error of a call with no result.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
