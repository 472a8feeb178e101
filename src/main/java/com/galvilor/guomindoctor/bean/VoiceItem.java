/*
 * Holds one voice message, with its path, length and transcribed text, on top of whatever BaseBean
 * supplies.
 */
package com.galvilor.guomindoctor.bean;

import com.common.bean.BaseBean;

public class VoiceItem extends BaseBean {

    private String voiceUrl;//语音路径

    private int voiceLength;//语音时长

    private String voiceText;//语音文字


    public VoiceItem(){

    }

    /**
     * voiceText stays null here and is filled only by setVoiceText.
     */
    public VoiceItem(String voiceUrl, int voiceLength) {
        this.voiceLength = voiceLength;
        this.voiceUrl = voiceUrl;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public String getVoiceText() {
        return voiceText;
    }

    public void setVoiceText(String voiceText) {
        this.voiceText = voiceText;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
