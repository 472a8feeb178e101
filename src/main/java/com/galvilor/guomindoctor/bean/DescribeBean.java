package com.galvilor.guomindoctor.bean;

import com.common.bean.BaseBean;

/**
 * A named feature of a case history (a symptom, a complaint).
 */
public class DescribeBean extends BaseBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
