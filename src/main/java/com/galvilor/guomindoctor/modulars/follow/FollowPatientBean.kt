/*
 * Holds one patient's profile as read-only properties. The setters are private, so outside Kotlin
 * code can only read them, and nothing in the class assigns them. Strings default to null and
 * numbers to 0, so an unset numeric field reads the same as a real 0. Location is stored as
 * code-and-name pairs for province, city, district and town. The emergency contact's relation is
 * likewise a code plus a name, beside the contact and a phone number.
 */
package com.galvilor.guomindoctor.modulars.follow

class FollowPatientBean {

    var accountNo: String? = null
        private set
    var address: String? = null
        private set
    var age: String? = null
        private set
    var allergyHistory: String? = null
        private set
    var authStatus: Int = 0
        private set
    var birthday: String? = null
        private set
    var cityCode: String? = null
        private set
    var cityName: String? = null
        private set
    var claimStatus: Int = 0
        private set
    var customerSourceCode: Int = 0
        private set
    var customerSourceName: String? = null
        private set
    var districtCode: String? = null
        private set
    var districtName: String? = null
        private set
    var emergencyContact: String? = null
        private set
    var emergencyContactRelationCode: String? = null
        private set
    var emergencyContactRelationName: String? = null
        private set
    var emergencyContactRelationPhone: String? = null
        private set
    var headImg: String? = null
        private set
    var id: Int = 0
        private set
    var identityCard: String? = null
        private set
    var isAgree: Int = 0
        private set
    /**
     * isBindTeam is a String, unlike the Int flags such as isAgree and authStatus.
     */
    var isBindTeam: String? = null
        private set
    var medicareCard: String? = null
        private set
    var memberId: Int = 0
        private set
    var patientAccountNo: String? = null
        private set
    var patientFileNo: String? = null
        private set
    var patientName: String? = null
        private set
    var patientOtherName: String? = null
        private set
    var phoneNo: String? = null
        private set
    var preConsultationDate: String? = null
        private set
    var preConsultationStatus: Int = 0
        private set
    var provinceCode: String? = null
        private set
    var provinceName: String? = null
        private set
    var recommender: String? = null
        private set
    var relationType: String? = null
        private set
    var remark: String? = null
        private set
    /**
     * sex is a numeric code whose default of 0 is indistinguishable from a sent 0.
     */
    var sex: Int = 0
        private set
    var teamCode: String? = null
        private set
    var teamName: String? = null
        private set
    var tenantId: Int = 0
        private set
    var townCode: String? = null
        private set
    var townName: String? = null
        private set
}
