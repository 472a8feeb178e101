// Stand-in for LeanCloud's LCIMOptions: the global IM options, of which the app sets the signature factory.
package cn.leancloud.im;

public class LCIMOptions {
    private static final LCIMOptions global = new LCIMOptions();
    private SignatureFactory signatureFactory;

    public static LCIMOptions getGlobalOptions() {
        return global;
    }

    public SignatureFactory getSignatureFactory() {
        return signatureFactory;
    }

    public void setSignatureFactory(SignatureFactory signatureFactory) {
        this.signatureFactory = signatureFactory;
    }
}
