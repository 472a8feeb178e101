/*
 * Stores one pulse reading as text: source, creation time, left and right names and messages, and
 * per-side position, power, rate, rhythm, nervous and fluency values. It extends BaseBean and adds
 * no logic of its own.
 */
package com.galvilor.guomindoctor.bean;

import com.common.bean.BaseBean;

public class PulseItem extends BaseBean {


    private String source;
    private String createTime;
    private String leftVeinName;
    private String rightVeinName;
    private String leftMessage;
    private String rightMessage;
    private String veinPositionLeft;
    private String veinPositionRight;
    private String veinPowerLeft;
    private String veinRateLeft;
    private String veinRhythmLeft;
    private String nervousLeft;
    private String fluencyLeft;


    /**
     * The per-side position, power, rate, rhythm, nervous and fluency values have getters but no
     * setters in this class. Code outside it can only assign them through reflection; otherwise
     * they stay null.
     */
    public String getVeinPositionLeft() {
        return veinPositionLeft;
    }

    public String getVeinPositionRight() {
        return veinPositionRight;
    }

    public String getVeinPowerLeft() {

        return veinPowerLeft;
    }

    public String getVeinRateLeft() {
        return veinRateLeft;
    }

    public String getVeinRhythmLeft() {
        return veinRhythmLeft;
    }

    public String getNervousLeft() {
        return nervousLeft;
    }

    public String getFluencyLeft() {
        return fluencyLeft;
    }

    public String getVeinPowerRight() {
        return veinPowerRight;
    }

    public String getVeinRateRight() {
        return veinRateRight;
    }

    public String getVeinRhythmRight() {
        return veinRhythmRight;
    }

    public String getNervousRight() {
        return nervousRight;
    }

    public String getFluencyRight() {
        return fluencyRight;
    }

    /**
     * These right-hand fields are declared after the getters that read them. Java resolves fields
     * across the whole class body, so their position has no effect.
     */
    private String veinPowerRight;
    private String veinRateRight;
    private String veinRhythmRight;
    private String nervousRight;
    private String fluencyRight;


    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The left and right names and messages are set one at a time. Nothing here requires both
     * sides to be filled, so either side may be null.
     */
    public String getLeftVeinName() {
        return leftVeinName;
    }

    public void setLeftVeinName(String leftVeinName) {
        this.leftVeinName = leftVeinName;
    }

    public String getRightVeinName() {
        return rightVeinName;
    }

    public void setRightVeinName(String rightVeinName) {
        this.rightVeinName = rightVeinName;
    }

    public String getLeftMessage() {
        return leftMessage;
    }

    public void setLeftMessage(String leftMessage) {
        this.leftMessage = leftMessage;
    }

    public String getRightMessage() {
        return rightMessage;
    }

    public void setRightMessage(String rightMessage) {
        this.rightMessage = rightMessage;
    }
}
