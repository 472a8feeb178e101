/*
 * Carries an event name, its parameter and a name as public mutable fields filled by the
 * constructor.
 */
package com.galvilor.guomindoctor.bean;

public class GoToSummaryEvent {

    //事件名称
    public String event;
    //事件参数
    public String param;
    public String name;

    public GoToSummaryEvent(String event, String param, String name) {
        this.event = event;
        this.param = param;
        this.name = name;
    }
}
