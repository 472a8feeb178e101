package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * 查询结果集
		 * 	 ghxh			挂号序号				string
		 * 		ksmc			科室名称				string
		 * 		jzsj			就诊时间				string
		 * 		hasClinicOrder	是否含有处方			bool
		 * 		hasClinicRecord	是否含有门诊病例		bool
		 * 		ysmc			接诊医生名称			string
		 * 		hasReport		是否含有报告			bool
		 * 		ghlb			挂号类别				string
 */
class OutpatientRecordsBean : BaseBean() {
    /**
     * Every field has a default, so an instance built without data holds empty strings, false
     * flags and ghlb 0.
     */
    val ghxh: String = ""//挂号序号
    val ksmc: String = ""//科室名称
    val jzsj: String = ""//就诊时间
    /**
     * Private setters leave these flags read-only outside this class.
     */
    var hasClinicOrder: Boolean = false//是否有处方
        private set
    var hasClinicRecord: Boolean = false//是否有门诊病例
        private set
    val ysmc: String = ""//接诊医生名称
    var hasReport: Boolean = false//是否含有报告
        private set
    var ghlb: Int = 0//挂号类别
        private set
}
