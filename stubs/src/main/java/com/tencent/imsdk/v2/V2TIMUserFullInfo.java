// Stand-in for Tencent IM's V2TIMUserFullInfo: the logged-in user's profile, passed to onSelfInfoUpdated.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
}
