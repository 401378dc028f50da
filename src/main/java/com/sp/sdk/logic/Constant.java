/*
 * Collects the SDK's shared string keys (manifest meta-data names, server endpoint paths,
 * broadcast action names and preference keys) plus a few mutable base addresses. Most paths are
 * relative and are joined to a base address elsewhere. updataUrl instead rewrites a fixed set of
 * page paths in place by prefixing them with BASE_URL, and picks BASE_BOX_URL from the game
 * config. Code that reads those fields before updataUrl runs sees bare paths; code that reads them
 * afterwards sees full addresses.
 */
package com.sp.sdk.logic;

import com.sp.sdk.core.MainSDK;

public class Constant {

    public static boolean JLibraryInit = false;
    public static String TAG = "SPSDK";
    public static final String SUCCESS = "0";
    public static final String META_TAG = "DEBUG_TAG";
    public static final String META_URL = "SDK_URL";
    public static final String META_WS_URL = "WS_URL";
    public static final String META_GAME_ID = "GAME_ID";
    public static final String META_PLATFORM = "platform";
    public static final String META_IS_REVIEW = "IS_REVIEW";
    public static final String META_CHANNELS = "SP_CHANNEL";
    public static final String META_GAME_NAME = "game_name";
    public static final String META_AD_PARAM = "ad_param";
    public static final String META_AGREEMENT_KEY = "agreement_confirmation_switch";
    public static final String META_DEVELOPER_SERVER = "developer_server";
    public static final String WEBVIEW_ISMALLS = "webview_ismalls";

    public static final String LOGIN = "/login";
    //登录webview
    public static String LOGIN_H5 = "/login?sdk=3";

    public static final String REGISTER = "/register";
    //绑定手机号码
    public static final String BINDING_PHONE = "/user/center/cellphone";
    public static final String PAY_SUBMIT = "/pay/order/submit";
    public static final String PAY_STATUS_QUERY = "/pay/order/sdk_query";
    public static final String ENTER_ROLE = "/reward/reward/create_role";
    public static final String ENTER_LEVEL = "/reward/reward/game_level";
    public static final String WEBVIEW_LAYOUT = "weblayout";


    public static final String NATIVE_INTERFACE = "Native";

    public static final String SAVE_DIR = "SPSDK";

    public static final String QR_MOBLIE_URL = "https://s.mobile.example";
    public static final String REWARD_CONFIG = "/reward/reward/config";
    public static final String REWARD_RECEIVE = "/reward/reward/receive";
    public static final String REWARD_DETAIL = "/reward/reward/receive_detail";

    public static final String LOGIN_FILE = "cslogin";
    public static final String REGISTER_FILE = "csregister";

    public static final String SP_MOBLIE_URL = "https://s.mobile.example";
    public static final String ENTER_GAME = "/sdk/enter_game";
    public static final String DEVICE_ACTIVE = "/sdk/device_active";
    /**
     * This and the two pay paths below end with '/', so whatever is appended to them becomes a new
     * path segment without an extra separator.
     */
    public static final String PLATFORM_SDK_LOGIN = "/login/open_auth/!/platform/";
    public static final String CHANNEL_SDK_PAY = "/pay/open_auth/order/!/platform/";
    public static final String CHANNEL_SDK_PAY_RESULT = "/pay/open_auth/callback/!/platform/";

    public static final String START_TIMES = "start_times";

    public static final String VALID_USER = "sdk/valid_user";

    /**
     * Ends with '?', so text appended to it forms the query string directly; WEBSOCKET_URLDATA
     * below works the same way.
     */
    public static final String WEBSOCKET_LOGIN_URLDATA = "/user/qrcode_auth/socket_connect?";
    //重置密码
    public static final String GET_PASSWORD = "/user/center/get_pass";

    public static final String SDK_PAY_SWITCH = "/sdk/yapsw";
    //用户中心--》防沉迷认证
    public static final String ANTI_ADDICTION = "/user/center/anti_addiction";
    //真实名称认证
    public static final String REAL_NAME_AUTHENTICATION = "/user/center/certification";
    //游戏合一登录
    public static final String COMBINE_SDK_LOGIN = "/game/combine_sdk/login";


    public static final String COMBINE_SDK_PAY = "/game/combine_sdk/pay";

    public static final String URL_CASHCOUPON = "/user/voucher/index";
    public static final String IS_HAD_VOUCHER = "/user/voucher/is_had_available_voucher";

    public static final String USER_PAGE_RECEIVER = "com.sp.userpage";
    public static final String LOGIN_PAGE_RECEIVER = "com.sp.loginpage";
    public static final String MSG_RECEIVER = "com.sp.msg";
    public static final String AD_SEND_RECEIVER = "com.sp.ad";

    /**
     * Not final because updataUrl prefixes it with the base address on its first run; it ends with
     * "/game_id/", so a value appended afterwards becomes that path segment.
     */
    public static String GAME_GIFT = "/game_gift/card/list/game_id/";
    public static final String BOX_PACKAGE_NAME = "com.sp.helper";

    public static final String AD_ENTER_GAME = "ad_enter_game";
    public static final String AD_REGISTER = "ad_register";
    public static final String AD_LOGIN = "ad_login";
    public static final String AD_PURCHASE = "ad_purchase";
    public static final String AD_TYPE = "ad_type";
    public static final String AD_PARAMS = "ad_params";
    public static final String ADVERTISE_CONFIG = "/advertise/config";
    public static final long CHECK_CODE_INSTANCE = 60 * 1000;
    public static final String PHONE_LOGIN = "/login/openid/!/type/cellphone";



    public static final String CALLBACK_PAY_LOG = "/sdk/callback_pay_log";
    public static final String BCR_DOMAIN_UPDATE = "com.sp.domainupdate";


    public static final String SDK_CONFIG = "/sdk/config";
    public static final String SDK_FILTER_SWITCH = "/sdk/filter_data";
    public static final String GET_PUSH_ORDERS = "/pay/order/get_push_orders";
    public static final String PRODUCE_QRCODE = "/user/qrcode_auth/produce_qrcode";
    public static final String VERIFY_QRCODE = "/user/qrcode_auth/verify_qrcode";
    public static final String SEND_BIND_CAPTCHA = "/user/phone/send_bind_captcha";
    public static final String BIND_CELLPHONE = "/user/phone/bind_cellphone";
    public static final String CHANGE_PASSWORD = "/user/center/edit_pass";
    public static final String CHANGE_CELLPHONE = "/user/phone/change_cellphone";
    public static final String CHECK_USER_PHONE_CAPTCHA = "/user/phone/check_user_phone_captcha";
    public static final String SEND_NEW_PHONE_CAPTCHA = "/user/phone/send_new_phone_captcha";
    public static final String SEND_USER_PHONE_CAPTCHA = "/user/phone/send_user_phone_captcha";
    public static final String BEHAVIOR_RECORD_LOGIN = "/user/behavior_record/login";
    public static final String BEHAVIOR_RECORD_LOOUT = "/user/behavior_record/logout";
    public static final String SET_PASS_BY_PHONE_LOGIN = "/user/center/set_pass_by_phone_login";

    public static final String BOX_LOGIN = "/api/v1/login";
    public static final String BOX_SP_SESSION_LOGIN = "/api/v1/login/sp_session";
    public static final String BOX_REFRESH_TOKEN = "/api/v1/auth/refresh";


    public static final int BIND_PHONE_CHANGE = 2;
    public static final int BIND_PHONE = 1;
    public static final int SPF_KEY_SDKVERSION_DEFVALUE = 100;

    /**
     * These address fields start empty until code assigns them; among them updataUrl reads only
     * BASE_URL, which must be non-empty by then.
     */
    public static String WEBSOCKET_URL = "";
    /**
     * Only a default: every updataUrl call overwrites it with the release or test box address from
     * the game config, unlike the page paths, which are prefixed once.
     */
    public static String BASE_BOX_URL = "https://i.gamebox.example";
    public static String BASE_URL = "";

    public static String BASE_BOX_MSG_URL = "";
    public static String BASE_BOX_HOME_URL = "";

    public static String BASE_H5_URL = "https://m.h5site.example";
    /**
     * 获取密码
     */
    public static String FIND_PASSWORD = "/getpass.php";
    public static String BASE_BOX_DOWN_URL = "";

    /***
     * 客服中心地址
     *
     */
    public static String CUSTOMER_SERVICE = "/kefu/kefu.html?sdk=3";
    public static String WEBSOCKET_URLDATA = "/pay/order/socket_connect?";
    public static String TASK_CENTER_URL = "/api/taskSystem.php?do=taskList";
    /**
     * 获取网页地址
     */
    public static String USER_CENTER = "/user/center/index?sdk=3";

    public static String MIDAS_PAY = "/api/combine_sdk/pay.php";

    /**
     * 获取图片验证码
     */
    public static String IMG_CODE_URL = "/index/captcha";
    /**
     * 获取密码跳转地址
     */
    public static String GET_PASSWORD_PAGE = "/user/center/get_pass?sdk=3";
    /**
     * 用户协议url
     */
    public static String CUSTOMER_AGREEMENT = "/err_page/agreement.html";
    /**
     * 同意登陆key
     */
    public static String IS_AGREE_LOGIN_SCHEME = "isAgreeLoginScheme";
    /**
     * 滚动公告
     */
    public static String SCROLL_TEXT_URL = "/form/item/get/model/game_announcement";

    /**
     * webscoket接受支付消息地址
     *  <p>sdk/callback_pay_log
     */
    public static String WEBSOCKET_PAYMSG_URL="/sdk/callback_pay_log";

    /**
     * Public mutable static shared across the SDK; nothing here assigns it, so it stays null until
     * some caller does.
     */
    public static String sessionId;

    /**
     * Guards the one-time prefixing in updataUrl and is never cleared here, so later calls leave
     * the prefixed page paths alone even if BASE_URL has changed.
     */
    private static boolean isInit;

    /**
     * 用 BASE_URL 拼接各页面的完整地址（仅首次），并按发布环境设置盒子地址
     */
    public static void updataUrl() {
        // Local copy with one trailing slash dropped, used for joining because each page path
        // already starts with '/'.
        String baseUrl = BASE_URL;
        if ("/".equals(baseUrl.substring(baseUrl.length() - 1))) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        } else {
            // After this if/else, BASE_URL always ends with '/'. Only one trailing slash is
            // removed from baseUrl, so an input ending in "//" still leaves one.
            BASE_URL = BASE_URL + "/";
        }
        if (!isInit) {
            FIND_PASSWORD = baseUrl + FIND_PASSWORD;
            MIDAS_PAY = baseUrl + MIDAS_PAY;
            LOGIN_H5 = baseUrl + LOGIN_H5;
            GET_PASSWORD_PAGE = baseUrl + GET_PASSWORD_PAGE;
            CUSTOMER_AGREEMENT = baseUrl + CUSTOMER_AGREEMENT;

            USER_CENTER = baseUrl + USER_CENTER;

            CUSTOMER_SERVICE = baseUrl + CUSTOMER_SERVICE;
            GAME_GIFT = baseUrl + GAME_GIFT;

            TASK_CENTER_URL = baseUrl + TASK_CENTER_URL;
            IMG_CODE_URL = baseUrl + IMG_CODE_URL;
            SCROLL_TEXT_URL = baseUrl + SCROLL_TEXT_URL;
            WEBSOCKET_PAYMSG_URL = baseUrl + WEBSOCKET_PAYMSG_URL;
            // Flipping works like assigning true, because this branch runs only while isInit is
            // false.
            isInit = !isInit;
        }

        // Runs on every call, outside the isInit guard. Only the exact string "1" selects the
        // release address; any other value selects the test address.
        if ("1".equals(MainSDK.getGameConfig().get("IS_RELEASE"))) {
            // The cast assumes the config holds a String here; any other type throws
            // ClassCastException.
            BASE_BOX_URL = (String) MainSDK.getGameConfig().get("BOX_REALEASE_URL");
        } else {
            BASE_BOX_URL = (String) MainSDK.getGameConfig().get("BOX_TEST_URL");
        }
    }
}
