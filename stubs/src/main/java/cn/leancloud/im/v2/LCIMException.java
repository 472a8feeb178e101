// Stand-in for LeanCloud's LCIMException: an IM call's error.
package cn.leancloud.im.v2;

import cn.leancloud.LCException;

public class LCIMException extends LCException {
    public LCIMException(int code, String message) {
        super(code, message);
    }
}
