/*
 * Groups nine nullable LabelDetailNewBean entries, one per lichen or tongue attribute.
 */
package com.galvilor.guomindoctor.bean

class LabelDetailNew{
    var lichen_colour: LabelDetailNewBean? = null
        /**
         * Every setter is private and nothing here assigns, so each property stays null unless
         * filled by something that bypasses these setters.
         */
        private set
    var lichen_peel: LabelDetailNewBean? = null
        private set
    var lichen_quality: LabelDetailNewBean? = null
        private set
    var tongue_colour: LabelDetailNewBean? = null
        private set
    var tongue_congestion: LabelDetailNewBean? = null
        private set
    var tongue_crack: LabelDetailNewBean? = null
        private set
    var tongue_form: LabelDetailNewBean? = null
        private set
    var tongue_sting: LabelDetailNewBean? = null
        private set
    var tongue_tooth_marks: LabelDetailNewBean? = null
        private set
}
