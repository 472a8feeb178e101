/*
 * Two integers starting at zero, readable by any caller but settable only inside the class.
 */
package com.galvilor.guomindoctor.bean

class PhysicalScoreVO {
    var code: Int = 0    //体检类型：0全程序报告，1中医综合报告
        private set
    var physicalScore = 0
        private set
}
