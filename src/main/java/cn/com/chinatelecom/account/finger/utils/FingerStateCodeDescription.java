/*
 * Defines the numeric status codes of the fingerprint login and authentication flows and turns
 * each code into a Chinese description string. Callers pass a code to getCodeDescription. The
 * two-argument form looks the code up in a single switch and uses "未知原因" for any value that has no
 * case. A non-empty caller-supplied description then replaces the looked-up text. The one-argument
 * form passes an empty description, so it returns the switch text. Many constants share an
 * integer, and a switch holds one label per value, so every constant with a shared value gets the
 * text of the one constant used as the case.
 */
package cn.com.chinatelecom.account.finger.utils;

import android.text.TextUtils;

/**
 * All members are static and the class keeps no instance state, so each lookup depends only on its
 * arguments.
 */
public class FingerStateCodeDescription {
    private static final String TAG = "FingerStateCodeDescription";

    /************************************ 基础部分 **********************************************/
    public static final int CODE_SUCCESS = 0;
    /**
     * -1 maps to "认证失败", the same text as CODE_FINGER_AUTH_FAILD (-60299), although the two are
     * separate case labels.
     */
    public static final int CODE_FAIL = -1;
    public static final int CODE_AUTH_CANCEL = 1;
    public static final int CODE_CLOSE_SUCCESS = 2;
    public static final int CODE_OPEN_CANCEL = 3;
    /**
     * Values 1 to 8 each have exactly one case in the switch. 1, 2, 3 and 8 come from this group.
     * 4, 5, 6 and 7 are matched through CODE_TOKEN_INVID_AND_UNOPEN, CODE_FINGER_OTHER_LOGIN,
     * CODE_FINGER_KILL_PARAMS_NULL and CODE_FINGER_NOT_SUPPOTRIFAA.
     */
    public static final int CODE_AUTH_SUCCESS = 8;

    /**
     * CODE_END_FINGER1 to CODE_END_FINGER17 run from 1 to 17 and none of them is a case label. For
     * 1 to 8, getCodeDescription returns the text of the constant that owns the value, so 3 gives
     * "取消开通指纹认证". No case covers 9 to 17, so those values give "未知原因".
     */
    public static final int CODE_END_FINGER1 = 1;
    public static final int CODE_END_FINGER2 = 2;
    public static final int CODE_END_FINGER3 = 3;
    public static final int CODE_END_FINGER4 = 4;
    public static final int CODE_END_FINGER5 = 5;
    public static final int CODE_END_FINGER6 = 6;
    public static final int CODE_END_FINGER7 = 7;
    public static final int CODE_END_FINGER8 = 8;
    public static final int CODE_END_FINGER9 = 9;
    public static final int CODE_END_FINGER10 = 10;
    public static final int CODE_END_FINGER11 = 11;
    public static final int CODE_END_FINGER12 = 12;
    public static final int CODE_END_FINGER13 = 13;
    public static final int CODE_END_FINGER14 = 14;
    public static final int CODE_END_FINGER15 = 15;
    public static final int CODE_END_FINGER16 = 16;
    public static final int CODE_END_FINGER17 = 17;


    /******************** 1. 前端部分 **************************************/

    /** 1.1 客户端请求错误 */

    public static final int CODE_CLIENT_UNNET_ERROR = -8100;  // 网络错误（无可用网络连接）
    /**
     * Each of the client request errors in the -8102 to -7994 band (-8100, -7998, -7999, -7994,
     * -8102, -8101) has its own case and text.
     */
    public static final int CODE_CLIENT_PARAMS_ERROR =-7998;  // 请求参数错误
    public static final int CODE_CLIENT_NET_ERROR = -7999;    // 其他错误
    public static final int CODE_CLIENT_SENDSMS_FAIL = -7994; // 发送短信失败
    public static final int CODE_CLIENT_RESULT_FAIL = -8102;            // 获取失败
    public static final int CODE_CLIENT_SWITCH_FAIL = -8101;            // 获取失败(切换失败)

    /** 1.2 请求失败 */

    public static final int CODE_NET_UNVAILABLE = 9;                    // 网络不可用
    /**
     * -8000, -7997, -7996 and -7995 have cases. CODE_NET_UNVAILABLE (9) has none and resolves to
     * "未知原因".
     */
    public static final int CODE_CLIENT_REQUEST_FAIL =-8000;            // 网络错误（非200）
    public static final int CODE_CLIENT_APP_NOTEXIST=-7997;             // 应用不存在
    public static final int CODE_CLIENT_OPERATOR_FAIL=-7996;            // IMSI判断运营商类型失败
    public static final int CODE_CLIENT_IMSI_FAIL=-7995;                 // IMSI获取失败
    /**
     * These front-end results are small positive values that overlap the basic codes, so looking
     * one up yields the basic text. CODE_FRONT_AUTH_FAIL (1) gives "取消指纹认证" and
     * CODE_FRONT_AUTH_UNSET_FINGER (2) gives "指纹认证已被关闭".
     */
    public static final int CODE_FRONT_AUTH_UNSET_FINGER =2;            // 未开通指纹功能
    public static final int CODE_FRONT_AUTH_GET_ORDER_SUCCESS=4;        // 获取认证指令成功
    public static final int CODE_FRONT_AUTH_FAIL= 1;                    // 指纹认证失败
    /**
     * The lookup does not name SET_FINGER_INLOGIN or SET_FINGER_INOPEN. Their values 1 and 2 map
     * to the basic texts.
     */
    public static final int SET_FINGER_INLOGIN = 1;
    public static final int SET_FINGER_INOPEN = 2;

    /** 1.3 客户端内部预判断 */
    public static final int CODE_MANAGER_SWITCH_EXCEPTION = -720001;    // 异常
    public static final int CODE_MANAGER_SWITCH_TIMEOUT   = -720002;    // 超时
    public static final int CODE_MANAGER_SWITCH_INTERRUPT = -720003;    // 内部预判断打断

    /** 1.4 网关登录 */
    public static final int CODE_JS_GATEWAYLOGIN_SUCCESS = 0;           // 网关登录成功
    /**
     * -710001 and -710002 have their own cases. The gateway success value 0 shares the
     * CODE_SUCCESS case and reads "登录成功".
     */
    public static final int CODE_JS_GATEWAYLOGIN_FAIL =  -710001;       // 登录失败
    public static final int CODE_JS_GATEWAYLOGIN_FAIL_INVALID_TOKEN = -710002;     // token失效的账号的openid与免密认证的不一致

    public static final int CODE_BASIC_APP_AUTO_FAIL= -899405;          // 网关认证失败
    public static final int CODE_BASIC_APP_CLICK = -8994014;            // 用户点击了其他登录方式
    public static final int CODE_BASIC_APP_NULL = -8994015;             // 其他登录方式(null)

    /** 1.5 客户端界面返回 */

    public static final int CODE_FRONT_EXIT =-7001;                      // 用户注销退出天翼账号
    /**
     * The negative and positive 700x codes differ only in sign and map to different texts. -7001
     * gives "用户注销退出天翼账号", while 7001 gives "您将使用微信授权登录", so callers must keep the sign.
     */
    public static final int CODE_FRONT_USER_CLOSE =-7002;                // 退出登录，关闭webview
    public static final int CODE_FRONT_NEET_LOGIN =-7003;                // 其他需要登录而未登录
    public static final int CODE_FRONT_RESULT_USERINFO = 7000;           // 返回登录后的用户信息
    public static final int CODE_FRONT_WEIXIN_LOGIN = 7001;              // 您将使用微信授权登录
    public static final int CODE_FRONT_QQ_LOGIN = 7002;                  // 您将使用QQ授权登录
    public static final int CODE_FRONT_WEIBO_LOGIN = 7003;               // 您将使用微博授权登录
    public static final int CODE_FRONT_USRINFO_CHANGED=7004;             // 用户信息已修改
    public static final int CODE_FRONT_ACCESSTOKEN_NULL = -7004;         // accessToken为空
    public static final int CODE_FRONT_RELOGIN=7005;                     // 用户修改密码，原accessToken已失效，请重新登录
    public static final int CODE_FRONT_LOGIN_FAIL=-7005;                 // 登录认证失败
    public static final int CODE_FRONT_WIFI_STATUS=7006;                 // WIFI网络状态
    public static final int CODE_FRONT_CUSTOM_LOGIN=7007;                // 用户选择了其他的自定义登录
    /**
     * 7008 and 7009 have no case and resolve to "未知原因".
     */
    public static final int CODE_FRONT_QRCODE_CANCLE=7008;
    public static final int CODE_FRONT_QRCODE_CLOSE=7009;
    public static final int CODE_FRONT_EHEALTH_LOGIN=7010;               // 您将使用翼健康授权登录
    public static final int CODE_FRONT_SHOW_TOAST = -5000;               // 由平台定义内容，客户端直接在当前Toast输出
    public static final int CODE_FRONT_CLOSE_MYPAGE = -5001;             // 用户关闭我的页面

    /**
     * The check and register results 0 to 3 overlap the basic codes. getCodeDescription(1) for
     * CODE_FRONT_CHECK_UNREGISTER returns "取消指纹认证", and 3 for CODE_FRONT_CHECK_ERROR returns
     * "取消开通指纹认证".
     */
    public static final int CODE_FRONT_CHECK_REGISTER_SUCCESS =0;        // 已注册
    public static final int CODE_FRONT_CHECK_UNREGISTER =1;              // 未注册
    public static final int CODE_FRONT_CHECK_ERROR =3;                   // 检查出错
    public static final int CODE_FRONT_REGISTER_SUCCESS =0;              // 注册成功

    /** 1.6 注册与认证结果 */

    public static final int CODE_FRONT_REGISTER_FAIL =1;                   // 注册失败
    /**
     * Values 2 to 7 here resolve to the texts of the basic and server constants with the same
     * value. For example, CODE_FRONT_FAILD_FIVED (7) returns "不支持指纹识别".
     */
    public static final int CODE_FRONT_REGISTER_UNSET_FINGER =2;           // 未设置指纹
    public static final int CODE_FRONT_REGISTER_AGAIN =3;
    public static final int CODE_FRONT_REGISTER_GET_ORDER_SUCCESS =4;      // 注册指令获取成功
    public static final int CODE_FRONT_REGISTER_LOADING =5;                // 注册数据上报中
    public static final int CODE_FRONT_FAILD_THREE =6;                     // 失败3次
    public static final int CODE_FRONT_FAILD_FIVED =7;                     // 失败5次

    public static final int CODE_FRONT_AUTH_SUCCESS =0;                   // 认证成功
    public static final int CODE_FRONT_AUTH_AGAIN =3;
    public static final int CODE_FRONT_AUTH_LOADING =5;                   // 验证数据上报中
    public static final int CODE_FRONT_AUTH_FAILD_THREE_OR_FORTH =6;      // 失败3次或4次
    public static final int CODE_FRONT_AUTH_FAILD_FIVE =7;                // 失败5次

    /**
     * 10 matches no case, so it reads "未知原因".
     */
    public static final int CODE_FRONT_AUTH_UNKNOWN = 10;                 // 未知校验结果


    public static final int CODE_FRONT_CHECK_UNSET_FINGER =2;            // 未设置指纹


    /******************** 2. 服务器逻辑部分 **************************************/

    // 传入参数有空值
    public static final int CODE_FINGER_ON_FAILD_PARAM_NULL = -600401;
    // 传入参数有空值
    public static final int CODE_FINGER_ON_FAILD_NULL = -60401;
    // 需要注销
    public static final int CODE_FINGER_ON_FAILD_NEED_DEREG = -600001;
    // 客户端没有deviceId
    public static final int CODE_FINGER_CLINET_NO_DEVICEID_ERROR = -60006;
    // 注册状态查询失败
    public static final int CODE_FINGER_CLINET_CHECK_REGISTER_FAILD = -60004;
    // 客户端未注册，服务端已注册
    public static final int CODE_FINGER_CLINET_NO_REGISTER_SERVER_REGISTER = -60005;
    // 获取注册状态失败
    public static final int CODE_FINGER_GET__REGISTER_STATUS_FAILD = -600004;
    // 网络不可用
    public static final int CODE_FINGER_NETWORK_IS_INVALID = -600006;
    // onComplete里面失败，原因未知
    public static final int CODE_FINGER_ON_FAILD_NOT_KONWN_ONCOMPELETED = -600400;
    // onComplete里面失败
    public static final int CODE_FINGER_ON_FAILD_ONCOMPELETED = -60400;

    // 该账号未注册
    public static final int CODE_FINGER_ON_FAILD_NO_REG = -600005;

    // 设备异常
    public static final int CODE_FINGER_ON_FAILD_DEVICE_EXCEPTION = -600007;


    //成功的状态码
    //平台和服务器都已经注册
    public static final int CODE_FINGER_REGISTER_SUCCESS = 60000;
    //获取注册指令成功
    public static final int CODE_FINGER_REGISTER_GET_ORDER_SUCCESS = 60100;
    /**
     * Of the positive registration codes, only 60000 and 60198 have cases. 60100, 60102 and 60199
     * resolve to "未知原因".
     */
    public static final int CODE_FINGER_REGISTER_STATUS_INPUTTING = 60102;//注册指纹输入中
    //本地注册成功，正在上报结果
    public static final int CODE_FINGER_REGISTER_LOCAL_SUCCESS = 60198;
    //注册整个流程成功
    public static final int CODE_FINGER_REGISTER_FINAL_SUCCESS = 60199;
    /**
     * All four authentication progress codes (60200, 60202, 60298 and 60299) have cases.
     */
    public static final int CODE_FINGER_AUTH_FINAL_SUCCESS = 60299;


    // 获取认证指令成功
    public static final int CODE_FINGER_AUTH_GET_ORDER_SUCCESS = 60200;
    public static final int CODE_FINGER_AUTH_STATUS_INPUTTING = 60202;//认证指纹输入中
    //本地认证成功，正在上报结果
    public static final int CODE_FINGER_AUTH_LOCAL_SUCCESS = 60298;

    //没有登录token
    public static final int CODE_FINGER_AUTH_NO_LOGINTOKEN = -60206;
    //本地token为空，代表没有注册
    public static final int CODE_FINGER_LOCAL_NO_TOKEN = -60001;
    //本地token没在本地注册
    public static final int CODE_FINGER_LOCAL_NOT_REGISTER = -60002;
    //没有AuthData
    public static final int CODE_FINGER_NO_AUTHDATA = -60100;

    //注册失败
    public static final int CODE_FINGER_REGISTER_FAILD = -60199;

    //本地注册，服务端没有注册
    public static final int CODE_FINGER_CLINET_NO_REGISTER = -60003;
    //本地没有token，不能执行认证
    public static final int CODE_FINGER_AUTH_NO_TOKEN = -60205;
    //匹配失败
    public static final int CODE_FINGER_AUTH_NO_MATCH = -60203;
    //认证失败
    public static final int CODE_FINGER_AUTH_FAILD = -60299;
    /**
     * -60202 means user cancel, while +60202 means authentication input in progress. The two map
     * to different texts, so the sign must survive any code passed through.
     */
    public static final int CODE_FINGER_AUTH_USER_CACEL = -60202;
    /**
     * -60213 shares its switch branch with CODE_FINGER_REGISTER_TIMEOUT (-60113), and both read
     * "超时".
     */
    public static final int CODE_FINGER_AUTH_TIMEOUT = -60213;
    public static final int CODE_FINGER_AUTH_USER_FAILD_THREE = -60204;
    /**
     * -60201 and -60101 are separate case labels but return the same text about the unfreeze time
     * not yet being reached.
     */
    public static final int CODE_FINGER_AUTH_USER_FAILD_FIVE = -60201;
    //指纹功能暂时锁定
    public static final int CODE_FINGER_AUTH_USER_FAILD_FIVE_FROZEN = -60229;
    //手机指纹已更改
    public static final int CODE_FINGER_AUTH_UPDATEFINGER = -40004;
    /**
     * 1 and 2 overlap the basic codes, so in getCodeDescription they read "取消指纹认证" and "指纹认证已被关闭".
     */
    public static final int CODE_FINGER_AUTH_TOKEN_ISVALID = 1;
    public static final int CODE_FINGER_AUTH_TOKEN_ISINVALID = 2;
    //访问返回成功但是实际数据不存在
    public static final int CODE_FINGER_RETURN_FAILD = -2001;
    //TOKEN失效并且没有开通指纹
    public static final int CODE_TOKEN_INVID_AND_UNOPEN = 4;
    //不支持指纹识别
    public static final int CODE_FINGER_NOT_SUPPOTRIFAA = 7;
    //请使用其他方式登录
    public static final int CODE_FINGER_OTHER_LOGIN = 5;
    //传入的参数openId或者accessToken为空
    public static final int CODE_FINGER_KILL_PARAMS_NULL = 6;
    //注册指纹不匹配
    public static final int CODE_FINGER_REGISTER_NO_MATCH = -60103;
    /**
     * Among the register failure codes, -60102 and -60103 have no case and read "未知原因". -60104
     * reads "验证失败3次", and -60129 falls through to the shared frozen text.
     */
    public static final int CODE_FINGER_REGISTER_USER_CACEL = -60102;
    public static final int CODE_FINGER_REGISTER_USER_FAILD_THREE = -60104;
    //曾经失败5次并且还没到解冻指纹时间
    public static final int CODE_FINGER_REGISTER_USER_FAILD_FIVE = -60101;
    public static final int CODE_FINGER_REGISTER_USER_FAILD_FIVE_FROZEN = -60129;
    public static final int CODE_FINGER_REGISTER_TIMEOUT = -60113;

    //注销状态码
    public static final int CODE_FINGER_DEREGISTER_GET_ORDER_SUCCESS = 60398;
    /**
     * The three deregistration codes (60398, 60399, -60399) have no case and resolve to "未知原因".
     */
    public static final int CODE_FINGER_DEREGISTER_SUCCESS = 60399;
    public static final int CODE_FINGER_DEREGISTER_faild = -60399;
    //取号可信域校验失败
    public static final int CODE_VERIFY_DOMAIN_ERROR = -730001;



    /**
     * 访问返回成功但是token不存在
     */
    public static final int CODE_CLIENT_AUTH_RESPOSE_NO_TOKEN = -2000;


    /***********************************************  方法 *****************************************************/

    /**
     * 客户端状态码说明
     * @param errorCode 错误码
     * @param describe  传入的说明，非空时直接返回
     * @return String extenDescription 状态码对应的说明
     */
    public static String getCodeDescription(int errorCode, String describe) {
        // Declared without a value. Every branch, including default, assigns it, which Java's
        // definite-assignment rule needs before the override check and the return read it.
        String extenDescription;
        // Case labels must be distinct constant values, so a new constant that reuses an integer
        // already labeled here cannot get its own case. The existing label matches it instead, and
        // a second label with the same value does not compile.
        switch (errorCode) {
            /** 基础部分 */
            case CODE_SUCCESS:
                // Several success constants share 0, so this text is returned for all of them.
                extenDescription = "登录成功";
                break;
            case CODE_AUTH_CANCEL:
                extenDescription = "取消指纹认证";
                break;
            case CODE_CLOSE_SUCCESS:
                extenDescription = "指纹认证已被关闭";
                break;
            case CODE_OPEN_CANCEL:
                extenDescription = "取消开通指纹认证";
                break;
            case CODE_AUTH_SUCCESS:
                extenDescription = "指纹认证成功";
                break;

            /** 前端部分 */
            case CODE_FAIL:
                extenDescription = "认证失败";
                break;
            case CODE_FRONT_EXIT:
                extenDescription = "用户注销退出天翼账号";
                break;
            case CODE_FRONT_USER_CLOSE:
                extenDescription = "退出登录，关闭webview";
                break;
            case CODE_FRONT_NEET_LOGIN:
                extenDescription = "其他需登录而未登录";
                break;
            case CODE_FRONT_ACCESSTOKEN_NULL:
                extenDescription = "accessToken为空";
                break;
            case CODE_FRONT_LOGIN_FAIL:
                extenDescription = "登录认证失败";
                break;
            case CODE_FRONT_WIFI_STATUS:
                extenDescription = "WIFI网络状态";
                break;
            case CODE_CLIENT_UNNET_ERROR:
                extenDescription = "网络错误（无可用网络连接）";
                break;
            case CODE_FRONT_RELOGIN:
                extenDescription = "用户修改密码，原accessToken已失效，请重新登录";
                break;
            case CODE_FRONT_USRINFO_CHANGED:
                extenDescription = "用户信息已修改";
                break;
            case CODE_FRONT_RESULT_USERINFO:
                extenDescription = "返回登录后的用户信息";
                break;
            case CODE_FRONT_CLOSE_MYPAGE:
                extenDescription = "用户关闭我的页面";
                break;
            case CODE_FRONT_SHOW_TOAST:
                extenDescription = "由平台定义内容，客户端直接在当前Toast输出";
                break;

            /** 服务器 */
            case CODE_FINGER_REGISTER_SUCCESS:
                // The order of the cases does not affect the result, because a switch on an int
                // jumps straight to the matching label. Only the absence of a break joins
                // branches.
                extenDescription = "平台和服务器都已经注册";
                break;
            case CODE_FINGER_REGISTER_LOCAL_SUCCESS:
                extenDescription = "本地注册成功，正在上报结果，需要提示用户等待";
                break;
            case CODE_FINGER_AUTH_GET_ORDER_SUCCESS:
                extenDescription = "获取注册指令成功，需要拉起指纹认证页";
                break;
            case CODE_FINGER_AUTH_STATUS_INPUTTING:
                extenDescription = "认证指纹输入中，请稍后（指纹按下则会有这个消息）";
                break;
            case CODE_FINGER_AUTH_LOCAL_SUCCESS:
                extenDescription = "本地认证成功，正在上报结果，需要提示用户等待";
                break;
            case CODE_FINGER_AUTH_FINAL_SUCCESS:
                extenDescription = "认证整个流程都成功了";
                break;

            case CODE_BASIC_APP_NULL:
                extenDescription = "其他登录方式(null)";
                break;
            case CODE_BASIC_APP_CLICK:
                extenDescription = "用户点击了其他登录方式";
                break;
            case CODE_FINGER_REGISTER_USER_FAILD_THREE:
                extenDescription = "验证失败3次";
                break;
            case CODE_TOKEN_INVID_AND_UNOPEN:
                extenDescription = "TOKEN失效并且没有开通指纹";
                break;
            // There is no break here, so this case falls through and the register and
            // authentication frozen codes (-60129 and -60229) return the same lock text.
            case CODE_FINGER_REGISTER_USER_FAILD_FIVE_FROZEN:

            case CODE_FINGER_AUTH_USER_FAILD_FIVE_FROZEN:
                extenDescription = "指纹按了5次都失败了，指纹功能暂时锁定";
                break;
            case CODE_FINGER_REGISTER_USER_FAILD_FIVE:
                extenDescription = "曾经失败5次并且还没到解冻指纹时间";
                break;

            case CODE_FINGER_NOT_SUPPOTRIFAA:
                extenDescription = "不支持指纹识别";
                break;

            case CODE_FINGER_KILL_PARAMS_NULL:
                extenDescription = "传入的参数openId或者accessToken为空，请调用接口的时候传入";
                break;
            case CODE_FINGER_RETURN_FAILD:
                extenDescription = "访问返回成功但是实际数据不存在";
                break;

            case CODE_FINGER_CLINET_NO_REGISTER:
                extenDescription = "本地注册，服务端没有注册";
                break;
            case CODE_FINGER_LOCAL_NO_TOKEN:
                extenDescription = "本地token为空，代表没有注册";
                break;
            case CODE_FINGER_LOCAL_NOT_REGISTER:
                extenDescription = "本地token没在本地注册";
                break;
            case CODE_FINGER_REGISTER_FAILD:
                extenDescription = "注册失败";
                break;
            case CODE_FINGER_AUTH_USER_FAILD_FIVE:
                extenDescription = "曾经失败5次并且还没到解冻指纹时间";
                break;
            case CODE_FINGER_AUTH_NO_TOKEN:
                extenDescription = "本地没有token，不能执行认证";
                break;
            case CODE_FINGER_AUTH_USER_CACEL:
                extenDescription = "用户取消";
                break;
            case CODE_FINGER_AUTH_TIMEOUT:
            case CODE_FINGER_REGISTER_TIMEOUT:
                extenDescription = "超时";
                break;
            case CODE_FINGER_AUTH_USER_FAILD_THREE:
                extenDescription = "失败三次";
                break;
            case CODE_FINGER_NO_AUTHDATA:
                extenDescription = "没有AuthData";
                break;
            case CODE_FINGER_AUTH_NO_MATCH:
                extenDescription = "匹配失败";
                break;
            case CODE_BASIC_APP_AUTO_FAIL:
                extenDescription = "网关认证失败";
                break;

            case CODE_FINGER_CLINET_CHECK_REGISTER_FAILD:
                extenDescription = "注册状态查询失败";
                break;

            case CODE_FINGER_NETWORK_IS_INVALID:
                extenDescription = "网络不可用";
                break;

            case CODE_FINGER_ON_FAILD_PARAM_NULL:
            // -600401 and -60401 share this branch and its text.
            case CODE_FINGER_ON_FAILD_NULL:
                extenDescription = "传入参数有空值";
                break;

            /** 直接返回部分 */
            case CODE_CLIENT_AUTH_RESPOSE_NO_TOKEN:
                extenDescription = "访问返回成功但是token不存在";
                break;
            case CODE_FINGER_OTHER_LOGIN:
                extenDescription = "请使用其他方式登录";
                break;
            case CODE_FRONT_WEIXIN_LOGIN:
                extenDescription = "您将使用微信授权登录";
                break;
            case CODE_FRONT_QQ_LOGIN:
                extenDescription = "您将使用QQ授权登录";
                break;
            case CODE_FRONT_WEIBO_LOGIN:
                extenDescription = "您将使用微博授权登录";
                break;
            case CODE_FRONT_CUSTOM_LOGIN:
                extenDescription = "用户选择了其他的自定义登录";
                break;
            case CODE_FRONT_EHEALTH_LOGIN:
                extenDescription = "您将使用翼健康授权登录";
                break;

            /** 逻辑内部 720xxx */
            case CODE_MANAGER_SWITCH_INTERRUPT:
                extenDescription = "内部预判断打断";
                break;

            case CODE_CLIENT_SWITCH_FAIL:
                extenDescription = "获取失败(切换失败)";
                break;
            case CODE_CLIENT_RESULT_FAIL:
                extenDescription = "获取失败";
                break;

            /** 网关的状态码 */
            case CODE_JS_GATEWAYLOGIN_FAIL:
                extenDescription = "登录失败";
                break;
            case CODE_JS_GATEWAYLOGIN_FAIL_INVALID_TOKEN:
                extenDescription = "token失效的账号的openid与免密认证的不一致";
                break;
            case CODE_CLIENT_PARAMS_ERROR:
                extenDescription = "请求参数错误";
                break;
            case CODE_CLIENT_NET_ERROR:
                extenDescription = "其他错误";
                break;
            case CODE_CLIENT_REQUEST_FAIL:
                extenDescription = "网络错误（非200）";
                break;
            case CODE_VERIFY_DOMAIN_ERROR:
                extenDescription = "取号可信域校验失败";
                break;

            case CODE_CLIENT_APP_NOTEXIST:
                extenDescription = "应用不存在";
                break;
            case CODE_CLIENT_OPERATOR_FAIL:
                extenDescription = "IMSI判断运营商类型失败";
                break;
            case CODE_CLIENT_IMSI_FAIL:
                extenDescription = "IMSI获取失败";
                break;
            case CODE_CLIENT_SENDSMS_FAIL:
                extenDescription = "发送短信失败";
                break;

            case CODE_FINGER_AUTH_FAILD:
                extenDescription = "认证失败";
                break;

            default:
                // Any value without a case ends here, including declared constants that have no
                // label above. The caller's describe can still replace the text.
                extenDescription = "未知原因";

        }


        // TextUtils.isEmpty treats null and the zero-length string as empty, so both keep the
        // switch text. A whitespace-only string such as " " is not empty and replaces it.
        if (!TextUtils.isEmpty(describe)) {

            // The override applies whatever the code, even when the code matched no case. For
            // example, getCodeDescription(99999, "超时重试") returns "超时重试", not "未知原因".
            extenDescription = describe;
        }

        // For example, getCodeDescription(-60203, null) returns "匹配失败", while
        // getCodeDescription(-60203, "自定义") returns "自定义".
        return extenDescription;
    }

    /**
     * Passes an empty describe so the override never applies and the result is the switch text.
     * For example, 12345 gives "未知原因".
     */
    public static String getCodeDescription(int errorCode) {
        return getCodeDescription(errorCode, "");
    }



}
