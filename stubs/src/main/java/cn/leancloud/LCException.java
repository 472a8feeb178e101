// Stand-in for LeanCloud's LCException: an error code and message handed to callbacks.
package cn.leancloud;

public class LCException extends Exception {
    private final int code;

    public LCException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
