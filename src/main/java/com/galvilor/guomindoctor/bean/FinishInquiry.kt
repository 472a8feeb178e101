package com.galvilor.guomindoctor.bean

/**
 * Event asking the inquiry lists to act on a bill; name "finishInquiry" finishes it.
 */
class FinishInquiry(var name: String = "", var consultationBillId: String = "")
