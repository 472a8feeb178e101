// Stand-in for LeanCloud's IM SignatureFactory: the app supplies the signatures; LCIMClient.open asks for one.
package cn.leancloud.im;

import java.util.List;

public interface SignatureFactory {
    Signature createSignature(String peerId, List<String> watchIds) throws SignatureException;

    Signature createConversationSignature(String conversationId, String clientId, List<String> targetIds,
                                          String action) throws SignatureException;

    Signature createBlacklistSignature(String clientId, String conversationId, List<String> targetIds,
                                       String action) throws SignatureException;

    class SignatureException extends Exception {
    }
}
