/*
 * Shared constants. Interface fields are implicitly public static final, so primitive and String
 * values are compile-time constants inlined into callers, and changing one means recompiling every
 * user. Numeric names mirror their values; the rest are string keys, site roots, API path prefixes
 * and support numbers.
 */
package com.obnovex;

public interface S {
    int ZERO = 0;
    int ONE = 1;
    int TWO = 2;
    int THREE = 3;
    int TEN = 10;
    int HUNDRED = 100;
    int TWOHUNDRED = 200;
    int THOUSAND = 1000;
    int THOUSNADANDHALF = 1500;
    int TENThousand = 10000;
    int FIVEThousand = 5000;
    int WEEKDAYS = 7;
    String AppNameForSensorsData = "7";//神策标识用的
    int AppTagID = 7;
    String URL_BACK_PAY_Agreement = "https://www.eduservice.example/policy/RefundAgreement.htm";
    String URL_privacyAgreement = "https://www.eduservice.example/lps/protocol/privacyPolicy.htm";
    String URL_userAgreement = "https://www.eduservice.example/lps/protocol/registerProtocol.htm";


    String SEEK = "SEEK";
    String PROGRESS = "progress";
    String EMPTY = "";
    String KEY_BUNDLE = "bundle";

    String use_name = "use_name";


    String AppVersion = "AppVersion";

    /**
     * 网络API
     */
    String apiRainbowClass = "api/RainbowClass/";


    String Uc_UidNew = "Uc_UidNew";
    String Uc_Uid = "Uc_Uid";
    String UidNew = "UidNew";
    String Platform_type = "Platform_type";
    String Platform_type_V = "Android";

    String key_Coid = "coid";
    String KEY_LID = "LID";

    //自定义数据采集标识
    String key_meta_sensorsdata_custom = "SENSORSDATACUSTOM";


    String SYVOTIX_www = "https://www.eduservice.example";
    String SYVOTIX_admin = "https://admin.eduservice.example";
    String SYVOTIX_video = "http://video.eduservice.example";

    String apiKYX = "api/KouYuXiu/";
    String apiPrimarySchool="api/PrimarySchool/";

    /**
     * Matches the host root in HttpUtil.postURLIPiesapi, trailing slash included.
     */
    String Syvotix_iesapiWithXiegang = "https://iesapi.eduservice.example/";

    /**
     * One support number in three forms: a tel: URI for dialing, digits only, and a hyphenated
     * display string.
     */
    String phoneNumberURI="tel:400-000-0000";//电话号码
    String phonefirm="4000000000";//官方客服电话
    String phonenumbercustomservice = "400-000-0000";


}
