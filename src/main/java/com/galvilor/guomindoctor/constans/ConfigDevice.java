/*
 * Constant keys for Intent extras and one SharedPreferences entry, plus two request codes for
 * getting and editing the main-medicine list.
 */
package com.galvilor.guomindoctor.constans;

public class ConfigDevice {
    public static final String SP_EDICASE_PAGE_DATA_TEMP = "sp_edicase_page_data_temp";
    public static final String INTENT_WAREHOUSE_NAME = "intent_warehouse_name";
    public static final String INTENT_WAREHOUSE_CODE = "intent_warehouse_code";
    public static final String INTENT_USECLOUD_CODE = "intent_usecloud_code";
    public static final String INTENT_USECLOUDPHARMACYSTR = "intent_usecloudpharmacystr";
    public static final String INTENT_POSION_CODE = "intent_posion_code";
    public static final String INTENT_TYPE_CODE = "intent_type_code";
    public static final String INTENT_IS_SHOW_HIS_CASE_FRAM = "intent_is_show_his_case_fram";
    public static final String INTENT_IS_SHOW_CASE_ACT = "intent_is_show_case_act";
    public static final String INTENT_CHUFANGDATA_CODE = "intent_chufangdata_code";
    public static final String INTENT_MESSAGE_MOUDLE = "intent_message_moudle";

    public static final String INTENT_MAIN_MEDIC_LIST = "intent_main_medic_list";

    /**
     * Same key text as CAValues.QR_RESULT_TEXT, so either constant reads the same extra.
     */
    public static final String QR_RESULT_TEXT = "qrText";
    /**
     * Adjacent codes 1236 and 1237 let onActivityResult tell the get flow from the edit flow.
     */
    public static final int REQUEST_GET_MAINMEDIC = 1236;
    public static final int REQUEST_EDI_MAINMEDIC = 1237;
}
