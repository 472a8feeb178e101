// Stand-in for LeanCloud's IM Signature: the server-made signature, nonce and timestamp a client signs in with.
package cn.leancloud.im;

public class Signature {
    private String signature;
    private String nonce;
    private long timestamp;

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
