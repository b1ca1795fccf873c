/*
 * Holds the server address and the relative API paths for the home page, services, messages, login
 * and account changes, property repair and meeting-room booking. BASE_URL is set once, when the
 * class loads, from the "base.url" system property. Each path is meant to be appended to it. The
 * class has no methods and all fields are static final.
 */
package com.taltevio.zhongdu.work.constants;

public class HttpConstants {

    public static final String BASE_URL = System.getProperty("base.url", "http://api.example");


    //首页
    public static final String URL_HOME_STATISTICS = "/v_1_app/h5/count";         //数据统计
    public static final String URL_HOME_OFFICE_STATISTICS = "/v_1_app/h5/officecount";         //办公统计
    public static final String URL_HOME_NOREADMESSAGE = "/v_1_app/Maintain/msgManageCount";    //首页物业消息未读总条数
    public static final String URL_HOME_NOREADMAIL = "/v_1_app/Mail/noReadMailNums";    //首页邮件未读总条数
    public static final String URL_HOME_SERVICE_NO_READ_NUMBER = "/v_1_app/ServiceMemberMessage/getMessageNoReadNumber";    //获取消息未读总数

    public static final String URL_HOME_BANNER = "/v_1_app/banner/bannerList";      //首页轮播图
    public static final String URL_HOME_HOTSERVICE = "/v_1_app/service/serviceCategoryList";//首页热门服务

    //我的服务
    public static final String URL_GET_ALL_SERVER_LIST = "/v_1_app/service/getAllServiceCategoryList"; //获取所有服务
    public static final String URL_GET_SERVER_CATEGORY_LIST = "/v_1_app/service/serviceCategoryPackageList"; //获取服务类别套餐列表
    public static final String URL_SERVICE_SERVICEPACKAGE = "/v_1_app/service/servicePackage";  //服务类别套餐详情
    public static final String URL_SERVICE_PACKAGESERVICECONTENT = "/v_1_app/service/packageServiceContent"; //套餐服务内容
    public static final String URL_SEND_MESSAGE = "/v_1_app/index/sendMessage";     //我要咨询
    public static final String URL_MAIL_CATEGORY_LIST = "/v_1_app/Mail/list";     //邮件类型列表
    public static final String URL_MAIL_LIST = "/v_1_app/Mail/getList";     //邮件列表
    public static final String URL_COMMITMESSAGE = "/v_1_app/ServiceMemberMessage/MessageReply";// 提交消息
    public static final String URL_GETMESSAGEDETAIL = "/v_1_app/ServiceMemberMessage/getMessageDetail";// 获取消息详情
    public static final String URL_SERVER_FEEDBACK_LIST = "/v_1_app/ServiceMemberMessage/getMessageList"; //服务框获取意见列表

    //程序基础
    public static final String URL_LOGIN = "/v_1_app/user/login";    //登录
    public static final String URL_FORGET_PWD = "/v_1_app/index/forgotPassword";    //忘记密码
    public static final String URL_CHANGE_PASSWORD = "/v_1_app/index/modifyPassword";//修改密码
    public static final String URL_CHANGE_USER_NAME = "/v_1_app/index/modifyNickname";//修改昵称
    public static final String URL_CHANGE_MY_AVATAR = "/v_1_app/index/changeAvatar";//修改头像


    //物业报修
    public static final String URL_PROPERTY_REPARI_LIST = "/v_1_app/Maintain/getMaintainList";    //物业报修列表获取
    /**
     * This constant lacks the URL_ prefix of the others but is the same kind of relative path, so
     * a search by prefix alone will miss it.
     */
    public static final String PROPERTY_REPAIR_DETAIL = "/v_1_app/Maintain/getMaintainDetail";//物业报修详情
    public static final String URL_CHAGE_REAPAIR_STATE = "/v_1_app/Maintain/updateMaintion";  //修改物业报修状态
    public static final String URL_STAFF_LIST = "/v_1_app/Maintain/getStaffList";            //获取工作人员列表

    //租赁会议室
    public static final String URL_MEETING_ORDER_LIST="/v_1_app/Leasemeetingroom/orderList";       //我的会议预约列表
    public static final String URL_UNSUBSCRIBE_MEETING="/v_1_app/Leasemeetingroom/changeOrderState";  //退订会议室
    public static final String URL_MEETING_ORDER_DETAIL = "/v_1_app/Leasemeetingroom/orderInfo";      //会议室详情
    public static final String URL_ROOMINFORLIST = "/v_1_app/mansionroom/list";       //房屋信息列表
    public static final String URL_MEETINGROOMLIST = "/v_1_app/Reservemeetingroom/meetingRoomList";       //获取会议室列表
    /**
     * This path and the two below end in "?", so a query such as "a=1&b=2" is appended directly,
     * giving ".../getUsedMeetingRoomService?a=1&b=2"; adding another "?" would give "??".
     */
    public static final String URL_LEASEMEETINGROOM_SERVICE = "/v_1_app/Leasemeetingroom/getUsedMeetingRoomService?";       //预约会议室服务
        public static final String URL_MEETINGROOM_TIMESTATE = "/v_1_app/Reservemeetingroom/getMeetingRoomInfo?";       //获取会议室是否被预定
    /**
     * The trailing "?" here means the same thing: parameters follow it directly, with no extra
     * "?".
     */
    public static final String URL_LEASEMEETINGROOM_ORDER = "/v_1_app/Reservemeetingroom/addMeetingOrder?";       //会议室预约
}
