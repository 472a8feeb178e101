/*
 * Supplies LeanCloud IM signatures from user info passed in at construction. createSignature,
 * createConversationSignature and createBlacklistSignature each ignore their arguments and return
 * a new Signature holding the signature, nonce and timestamp from imKey.getLeanCloudUserSig().
 * Each returns null when no user info was given.
 */
package com.galvilor.guomindoctor.leancloud;

import cn.leancloud.im.Signature;
import cn.leancloud.im.SignatureFactory;

import com.galvilor.guomindoctor.bean.TimUserInfo;

import java.util.List;

public class KeepSignatureFactory implements SignatureFactory {
    /**
     * Set once in the constructor and never replaced, so every signature carries the same values.
     */
    private TimUserInfo imKey;

    public KeepSignatureFactory(TimUserInfo imKey) {
        this.imKey = imKey;
    }

    @Override
    public Signature createSignature(String peerId, List<String> watchIds) throws SignatureException {
        // Neither peerId nor watchIds affects the result. getLeanCloudUserSig() is called three
        // times and must not return null.
        if (imKey != null) {
            Signature annoSignature = new Signature();
            annoSignature.setSignature(imKey.getLeanCloudUserSig().getSignature());
            annoSignature.setNonce(imKey.getLeanCloudUserSig().getNonce());
            annoSignature.setTimestamp(imKey.getLeanCloudUserSig().getTimestamp());
            return annoSignature;
        }
        // Without user info, null is returned instead of a Signature.
        return null;
    }

    @Override
    public Signature createConversationSignature(String conversationId, String clientId, List<String> targetIds,
                                                 String action) throws SignatureException {
        // The same fixed signature as createSignature, whatever the conversation, targets or
        // action.
        if (imKey != null) {
            Signature annoSignature = new Signature();
            annoSignature.setSignature(imKey.getLeanCloudUserSig().getSignature());
            annoSignature.setNonce(imKey.getLeanCloudUserSig().getNonce());
            annoSignature.setTimestamp(imKey.getLeanCloudUserSig().getTimestamp());
            return annoSignature;
        }
        return null;
    }

    @Override
    public Signature createBlacklistSignature(String clientId, String conversationId, List<String> targetIds,
                                              String action) throws SignatureFactory.SignatureException {
        // Blacklist requests get the same fixed signature as well, or null without user info.
        if (imKey != null) {
            Signature annoSignature = new Signature();
            annoSignature.setSignature(imKey.getLeanCloudUserSig().getSignature());
            annoSignature.setNonce(imKey.getLeanCloudUserSig().getNonce());
            annoSignature.setTimestamp(imKey.getLeanCloudUserSig().getTimestamp());
            return annoSignature;
        }
        return null;
    }

}
