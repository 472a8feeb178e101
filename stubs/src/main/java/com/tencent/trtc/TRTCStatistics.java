// Stand-in for Tencent's TRTCStatistics: the call statistics of onStatistics.
package com.tencent.trtc;

public class TRTCStatistics {
}
