/*
 * Holds app-wide settings in public fields: a device identifier, paging and column counts, feature
 * switches, colors, article typography sizes, database name and version, storage paths and server
 * interface addresses. The static fields are set once, when the class first initializes. Several
 * of those initializers call into other classes, so UtilsInit must already hold a context at that
 * point, and the MyApplication path values are copied as they stand at that moment. Most static
 * fields are not final, so any code can reassign them at runtime, and every reader then sees the
 * new value. The interface addresses are instance fields and are read through a BaseConfig object.
 */
package com.eldero.android.product.config;

import android.annotation.SuppressLint;
import android.telephony.TelephonyManager;

import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.application.MyApplication;

public class BaseConfig {
    /**
     * Reads the device id through the "phone" system service. The annotation only silences the
     * lint warning and grants no permission; without the permission getDeviceId throws
     * SecurityException, which during class initialization surfaces as
     * ExceptionInInitializerError.
     */
    @SuppressLint("MissingPermission")
    public static String UUID = ((TelephonyManager) UtilsInit.getContext().getSystemService("phone")).getDeviceId();
    /**
     * 请求失败
     */
    public static int REQUEST_FAIL = 500;
    //刷新标记
    public static boolean isReload = false;

    //省市编号
    public static String CITYCODE = "101030100";
    //切换夜间模式
    public static int NIGHTVALUE = 80;

    //页面展示时栏目数量
    public static int SHOWCOLUMNNUM = 8;

    //可删除栏目数量
    public static int CANDELETECOLUMNNUM = 1;

    public static boolean OPEN_LOCATION = true;

    /**
     * Despite the _URL suffix, this holds a fully qualified activity class name, not a web
     * address.
     */
    public static String HOME_PACKAGE_URL = "com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity";

    //列表每页展示条目数
    public static int LIST_COUNT = 10;
    /**
     * Page size for banner lists, kept apart from LIST_COUNT.
     */
    public static int BANNER_LIST_COUNT = 6;
    //带栏目列表每页展示条目数
    public static int COLUMNWITH_LIST_COUNT = 4;

    //轮播图间隔
    public static int BANNER_INTERVAL = 4 * 1000;

    //首页栏目轮播
    public static boolean ISAUTO =true;

    //评论开关
    public static boolean OPEN_COMMENT = true;
    //分享开关
    public static boolean OPEN_SHARE = true;

    /**
     * Both COLOR_ONE and COLOR_TWO currently hold the same hex value.
     */
    public static String COLOR_ONE = "#00558E";

    public static String COLOR_TWO = "#00558E";

    /**
     * Five hex colors, so an index into this array must stay between 0 and 4.
     */
    public static String[] COLOR_THREE = new String[]{"#EB413D" ,"#FF8D31" ,"#379BCD","#E66466","#0AAFAA"};

    //=================	美文排版配置		=========================

    //模版正文内容添加 内边距 调节margin、padding
    public static String GOL_ARTICAL_PADDINGSIZE = "15px";
    //模版 - 标题、 资源 、 原稿 字体大小
    public static String GOL_ARTICAL_TITLE_FONTSIZE = "25px";
    /**
     * Like the other typography values here, these are strings that carry their px unit rather
     * than numbers.
     */
    public static String GOL_ARTICAL_DATE_FONTSIZE = "12px";
    //内容字体大小  正文字体-- 标准版
    public static String GOL_ARTICALTEXT_S_FONTSIZE = "16px";
    public static String GOL_ARTICALTEXT_M_FONTSIZE = "18px";
    //内容字体大小  正文字体-- 大字体版
    public static String GOL_ARTICALTEXT_L_FONTSIZE = "20px";
    //内容文字行间距
    public static String GOL_TEXT_LINEHEIGHT = "30px";

    //========================================================================

    public static final String WeatherUrl = "http://www.service-hall.example/jmopen/webapp/html5/jsweather/index.html";

    /**
     * Final, unlike most settings in this class, so it cannot be reassigned at runtime.
     */
    public static final String DownloadUrl = "http://www.portal-site.example/apk/index.html";

    // ----数据库------
    public static final String DB_NAME = "jmportal.db";
    /**
     * DB_NAME and DB_VERSION are compile-time constants, so the compiler copies their values into
     * the code that uses them, and that code must be recompiled to pick up a change.
     */
    public static final int DB_VERSION = 6;
    public static int SEARCH_TYPE = 0;
    // -----------------常量信息--------------------
    public static String SYSTEM_OFFICE_SDCARDPATH = MyApplication.SYSTEM_OFFICE_SDCARDPATH;

    /**
     * Copied from MyApplication when BaseConfig initializes; a later reassignment in MyApplication
     * is not reflected here, and the same holds for SYSTEM_OFFICE_SDCARDPATH and SYSTEM_ZIP.
     */
    public static String OFFLINE_FILEDOWNLOAD = MyApplication.OFFLINE_FILEDOWNLOAD;

    public static String SYSTEM_ZIP = MyApplication.SYSTEM_ZIP;

    /**
     * Built from the cache path with a subfolder appended; it ends in a slash, so file names can
     * be added directly.
     */
    public static String SYSTEM_INFOPICPATH = SDCardUtils.getCachePath("") + "eldero/picture/infopic/";

    //当前城市名称
    public static String CITYNAME = "天津";

    //接口地址
    public String splashapi = "http://203.0.113.10/jmportal/interfaces/splash.do";
    /**
     * Like splashapi above, these addresses are instance fields: each new BaseConfig gets its own
     * copies, and changing one object leaves the others unchanged.
     */
    public String allcolapi = "http://203.0.113.10/jmportal/interfaces/chancates.do";
    public String colapi = "http://203.0.113.10/jmportal/interfaces/cates.do";
    public String infolistapi = "http://203.0.113.10/jmportal/interfaces/infolist.do";
    public String article = "http://203.0.113.10/jmportal/interfaces/infocontent.do";
    public String channelsapi = "http://203.0.113.10/jmportal/interfaces/first.do";
    public String update = "http://203.0.113.10/jmportal/interfaces/version.do";
    public String praise = "http://203.0.113.10/jmportal/interfaces/goodadd.do";
    public String praiseNum = "http://203.0.113.10/jmportal/interfaces/infocount.do";
    public String comment = "http://203.0.113.10/jmportal/interfaces/commentadd.do";
    public String commentList = "http://203.0.113.10/jmportal/interfaces/commentlist.do";
    public String kuarticle = "http://203.0.113.10/jmportal/interfaces/pic.do";
    public String sinablog = "http://203.0.113.10/jmportal/interfaces/blog_c.do";
    /**
     * The two weather addresses use a different host and path prefix from the other interfaces.
     */
    public String weatherInfo = "http://www.service-hall.example/jmportalts/interfaces/weather_new.do";
    public String weatherCity = "http://www.service-hall.example/jmportalts/interfaces/area_new.do";
    public String pushlist = "http://203.0.113.10/jmportal/interfaces/pushinfolist.do";
    public String searchinfolist = "http://203.0.113.10/jmportal/interfaces/searchinfolist.do";
    public String uploadheadpic = "http://203.0.113.10/jmportal/interfaces/uploadheadpic.do";
    public String userlogin = "http://203.0.113.10/jmportal/interfaces/login.do";
    public String userupdatepass = "http://203.0.113.10/jmportal/interfaces/updatepass.do";
    public String userregist = "http://203.0.113.10/jmportal/interfaces/regist.do";
    public String sendcode = "http://203.0.113.10/jmportal/interfaces/sendcode.do";

    //我的订阅部分接口
    //我的订阅获取二级分类
    public String subclassify = "http://203.0.113.10/jmportal/interfaces/bookcatesdimension.do";
    /**
     * The subscription group lists categories, the user's own subscriptions and card content.
     */
    public String bookcates = "http://203.0.113.10/jmportal/interfaces/bookcateslist.do";
    public String mycateslist = "http://203.0.113.10/jmportal/interfaces/mybookcateslist.do";
    public String myaddcates = "http://203.0.113.10/jmportal/interfaces/mybookcates.do";
    public String cardinfo = "http://203.0.113.10/jmportal/interfaces/cardinfolist.do";
    public String infodetail = "http://203.0.113.10/jmportal/interfaces/infodetail.do";

    //离线下载
    public String offlinedownload = "http://203.0.113.10/jmportal/interfaces/offlinedownload.do";
    /**
     * The offline group covers the download, the list and the update check for offline packages.
     */
    public String offlinelist = "http://203.0.113.10/jmportal/interfaces/offlinelist.do";
    public String offlineupdate = "http://203.0.113.10/jmportal/interfaces/offlineupdate.do";

    //电子阅览室
    public String readershelf = "http://ebooks.vendor.example/jmp_3.0/interfaces/ebookcates.do";
    /**
     * The e-reading room addresses use their own host, separate from the main interface host.
     */
    public String readerdetail = "http://ebooks.vendor.example/jmp_3.0/interfaces/ebookdetail.do";

    //意见反馈
    public String opinionSubmit = "http://203.0.113.10/jmportal/interfaces/feedback/uploadfeed.do";
    /**
     * Feedback addresses sit one level deeper, under a feedback path.
     */
    public String opinionList = "http://203.0.113.10/jmportal/interfaces/feedback/list.do";
}
