package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

class QuestionnaireItemBean : BaseBean()
