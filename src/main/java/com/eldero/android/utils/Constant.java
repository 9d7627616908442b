/*
 * Holds the JSSDK server endpoints, the cache folder for uploaded images and the phone models that
 * need the system camera. Each endpoint is a fixed path appended to JSSDK_HTTP_URL, which starts
 * empty, so the static initializers below yield bare relative paths. A caller must assign
 * JSSDK_HTTP_URL and then call initUrl before using any endpoint. The personal login, legal-person
 * login and user-detail addresses are separate strings that initUrl does not touch.
 */
package com.eldero.android.utils;

import android.os.Environment;

import java.io.File;

public class Constant {
    /** 上传图片的缓存地址 */
    public static String JSSDK_UPLOADFOLDER = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            .getAbsolutePath() + File.separator + "Pictures" + File.separator
            + "jssdk/";
    /** 部分版本不支持直接拍照的功能，需要直接调起系统相机 */
    public static String[] DIFFERENTVERSION = new String[]{"OPPO N5207",
            "MI 3", "MI 4LTE", "MI 4C", "Mi-4c"};
    /** 是否需要检测到jssdk_url **/
    public static boolean NEED_CHECK = false;
    /**
     * 服务器地址
     */
    public static String JSSDK_HTTP_URL = "";
    /**
     * Evaluated once at class load while JSSDK_HTTP_URL is still empty, so until initUrl runs this
     * holds only the relative path.
     */
    public static String JSSDK_Count_Url = JSSDK_HTTP_URL
            + "interfaces/statisticsUserData.do";
    public static String JSSDK_get_keysecret = JSSDK_HTTP_URL
            + "interfaces/getAppSecret.do";
    public static String JSSDK_GET_TICKET = JSSDK_HTTP_URL
            + "interfaces/UserAuth/getTicket.do";
    public static String JSSDK_GET_USERINTER = JSSDK_HTTP_URL
            + "interfaces/getUserInterSite.do";
    public static String JSSDK_DO_LOGIN = JSSDK_HTTP_URL
            + "interfaces/UserAuth/login.do";
    public static String JSSDK_CHECK_APP = JSSDK_HTTP_URL + "interfaces/checkAppValid.do";
    public static String JSSDK_FILEUP = JSSDK_HTTP_URL + "interfaces/jssdkfileup.do";
    /**
     * 个人登录接口
     */
    public static String PERSON_LOGIN = "";
    /**
     * 法人登录接口
     */
    public static String LEGALPERSON_LOGIN = "";
    /**
     * 用户详情获取接口
     */
    public static String USER_DETAIL = "";

    /**
     * Rebuilds all seven endpoint strings from the current JSSDK_HTTP_URL and must run after every
     * change to it. The base is joined with no separator added, so it needs its own trailing slash
     * to produce a base/interfaces/... address.
     */
    public static void initUrl() {
        JSSDK_Count_Url = JSSDK_HTTP_URL
                + "interfaces/statisticsUserData.do";
        JSSDK_get_keysecret = JSSDK_HTTP_URL
                + "interfaces/getAppSecret.do";
        JSSDK_DO_LOGIN = JSSDK_HTTP_URL
                + "interfaces/UserAuth/login.do";
        JSSDK_GET_USERINTER = JSSDK_HTTP_URL
                + "interfaces/getUserInterSite.do";
        JSSDK_GET_TICKET = JSSDK_HTTP_URL
                + "interfaces/UserAuth/getTicket.do";
        JSSDK_CHECK_APP = JSSDK_HTTP_URL + "interfaces/checkAppValid.do";
        JSSDK_FILEUP = JSSDK_HTTP_URL + "interfaces/jssdkfileup.do";

    }
}
