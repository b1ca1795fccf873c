/*
 * Gathers the app-wide constants: build flags, paging sizes, the names of keys used to store user
 * and device settings, and the integer codes that tag broadcasts, display modes and screen
 * requests. The class has no methods. Most values are static final, but PAGE_SIZE, the storage-key
 * strings and PROPERTY_MEETING_ITEM are plain static fields that any code can reassign at run
 * time.
 */
package com.taltevio.zhongdu.work.constants;

public class Constants {
    //application 基础配置
    public static final Boolean PRODUCTION_MODEL = true;
    public static final Boolean DEBUG_MODEL = true;
    public static final Boolean DEBUG_TEST_DATA = true;
    /**
     * This default of 10 is separate from PAGE_SIZE (20), so changing one does not change the
     * other.
     */
    public static final int default_loading_count_ = 10;       //默认加载缓存条数
    public static final String DOWNLOAD_VERSION_SAVE_FILEPATH = "/com.bus.android/download/";     //文件保存路径
    public static final String DOWNLOAD_VERSION_SAVE_FILENAME = "bus.apk";                             //文件保存名字

    //application 存储标示
    public static int PAGE_SIZE = 20;                               //分页条数
    /**
     * These strings are the key names, not the stored data; each value must stay different from
     * the others, or two settings would read and write the same stored entry.
     */
    public static String SYS_VERSION = "sys_version";               //系统版本
    public static String USER_TYPE = "user_type";                   //登陆用户类型
    public static String REAL_NAME = "real_name";                   //真实姓名
    public static String ANDROID_ID = "android_id";                 //安卓id
    public static String IGNORE_VERSION_CODE = "ignore_version_code";   //忽略版本号
    public static String IS_FIRST = "isFirst";                   //是否首次登陆
    public static String IS_BACK = "isBack";
    public static String WIDTH = "width";                   //宽度
    public static String HEIGHT = "height";                   //高度
    public static String DENSITY = "density";                   //密度
    public static String NETWORK_MODE = "network_mode";             //网络模式设置
    public static String AUTO_SHARE = "auto_share";                 //是否自动分享
    public static String USER_ID = "user_id";                       //用户id
    public static String SERVICE_CONTENT_ID = "service_content_id"; //服务内容id
    public static String POWER = "power";                           //登陆账户权限
    public static String USER_NAME = "user_name";                   //用户名
    public static String PASSWORD = "psd";                   //密码
    public static String TOKEN = "token";                           //传给服务器的token
    public static String MOBILE = "mobile";                         //用户手机号
    public static String INCUBATOR_ID = "incubator_id";             //孵化器service_member_id
    public static String SYNC_MD5 = "sync_md5";
    public static String SHOP_TITLE_NAME = "shopTitleName";
    public static String SHOP_POWER_SORT = "shopPowerSort";
    public static String SHOP_ID = "shop_id";
    public static String SHOP_URL = "shop_url";
    public static String IS_BEEP_NOTICE = "isBeepNotice";
    public static String REQUESTE_DURING_TIME = "request_during_time";
    public static String IS_BLUETOOTH = "isBluetooth";
    public static String PRINT_URL = "print_url";
    public static String DEVICE_ID = "device_id";
    public static String PAY_ORDER = "pay_order";
    public static String LOCAL_SHOP_URL = "local_shop_url";



    //application 广播标示
    public static final int NAME_HAS_CHANGE = 1236321;              //修改用户名广播标示
    public static final int PWD_HAS_CHANGE = 852369;                //修改密码广播标示
    public static final int AVATOR_HAS_CHNNGE = 10086;              //新的头像
    public static final int CONSULT_TO_COMPANY = 1707;
    public static final int ORDER_DETAILS_PUSH = 707;

    //MODE值定义：
    public static final int MODE_AUTO = 0;
    public static final int MODE_PIC = 1;
    public static final int MODE_TXT = 2;

    //异常
    public static final int HTTP_REQUEST_RESPONSE_CODE_INVALID = 501;

    //广播标示
    public static final String BROADCASE_ADDRESS = ".broadcast";
    public static final String BROADCASE_INTENT = "intent";
    public static final String BROADCASE_ROTATION_INTENT = "data";
    public static final int BROADCASE_INTENT_HTTP = 701;
    public static final int BROADCASE_INTENT_PUSH = 702;
    public static final int BROADCASE_INTENT_EXIT = 703;
    public static final int BROADCASE_INTENT_MORE_EXIT = 713;
    public static final int BROADCASE_INTENT_CHANGE_ORDER = 704;
    public static final int BROADCASE_INTENT_LOGIN_SUCCESS = 706;
    public static final int ORDER_DETAILS_CHANGE = 705;
    public static final int BROADCAST_TAG = 22551;


    //请求标记
    public static final int need_refresh_meeting_order = 1100;//租赁会议室预约成功刷新会议室列表
    public static final int need_refresh_property_order = 10100;//物业报修提交成功刷新报修列表

    /**
     * Like the storage keys above, this is a non-final name string that code can reassign at run
     * time.
     */
    public static String PROPERTY_MEETING_ITEM = "property_meeting_item";

    /**
     * Unlike the key strings above, this value and INTENT_KEY_TABLE are final and cannot be
     * reassigned.
     */
    public static final String AVATAR = ".avatar";
    public static final String INTENT_KEY_TABLE = "table";
}
