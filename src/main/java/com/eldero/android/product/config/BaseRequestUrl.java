/*
 * Builds the GET request URLs for the app's server endpoints through one lazily created instance.
 * Most builder methods read a base address from the BaseConfig field. They add fixed siteid,
 * clienttype and version parameters, the device's BaseConfig.UUID and the caller's arguments. They
 * end with a uniquecode timestamp and a tokenuuid check value. The check value is the md5 helper's
 * hex digest of that same timestamp, a fixed literal and the UUID, so both parameters must come
 * from one Date reading. A few methods return a configured address unchanged, with no query string
 * or check value.
 */
package com.eldero.android.product.config;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * 接口参数配置类
 * 
 * 网络请求提交服务的地址
 * 
 */
public class BaseRequestUrl {
	/**
	 * Filled in by getInstance. It stays null until the first call and then holds the single
	 * shared instance.
	 */
	private static BaseRequestUrl mRequest = null;
	/**
	 * Holds the endpoint base addresses that the builders read through instance fields. The UUID,
	 * LIST_COUNT and SEARCH_TYPE values are read statically from BaseConfig instead.
	 */
	private BaseConfig config = new BaseConfig();
	
	private BaseRequestUrl() {
		
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call. The
	 * private constructor stops other classes from creating more.
	 */
	public static BaseRequestUrl getInstance(){
		if(mRequest == null){
			mRequest = new BaseRequestUrl();
		}
		return mRequest;
	}

	/**
	 * 获取启动页面图片地址
	 * @param flag 屏幕尺寸标识
	 */
	public String getUrlSplash(String flag) {
		String url = "";
		// One Date is created and its getTime() feeds both the hashed input and uniquecode, so the
		// two always hold the same millisecond value. Reading the clock twice could make them
		// differ by a tick.
		Date date = new Date();
        String uuid = BaseConfig.UUID;
		// The hash input is plain string concatenation: the decimal millisecond count, then the
		// fixed literal, then the UUID. For example, a getTime() of 1000 gives the text 1000
		// followed by the literal and the UUID.
		String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// The flag is appended as given. Java string concatenation turns a null argument into the
		// text null, and nothing here escapes reserved URL characters.
		url = config.splashapi + "?siteid=1&uuid=" + uuid
                + "&version=1.0&clienttype=3&flag=" + flag
                + "&uniquecode="+ date.getTime() + "&tokenuuid=" + codeverify;
		return url;
	}

	/*
	 * 获取所有栏目列表
	 */
	public String getAllcolUrl(String channelId,String flag) {
		String url = "";
		String siteId = "1";// 站点ID
		Date date = new Date();
        String uuid = BaseConfig.UUID;
		String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// Same signed parameters as the splash URL plus a channelid. siteId is fixed at 1 here, as
		// in most builders in this class.
		url = config.allcolapi + "?siteid=" + siteId + "&clienttype=3&uuid="
				+ uuid + "&version=1.0&channelid="
                + channelId + "&flag=" + flag + "&uniquecode="
				+ date.getTime() + "&tokenuuid=" + codeverify;
		return url;

	}
	/*
	 * 获取栏目列表
	 */
	public String getColUrl(String cateId,String flag) {
		String url = "";
		String siteId = "1";// 站点ID
		Date date = new Date();
	    String uuid = BaseConfig.UUID;
		String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		url = config.colapi + "?siteid=" + siteId + "&clienttype=3&uuid="
				+ uuid + "&version=1.0&cateid="
				+ cateId + "&flag=" + flag + "&uniquecode=" + date.getTime() + "&tokenuuid=" + codeverify;
		return url;

	}
	
	/*
	 * 卡片vip用户获取栏目列表
	 */
	public String getCardColUrl(String cateId,String flag,String cardtype,String orderid) {
		String url = "";
		String siteId = "1";// 站点ID
		Date date = new Date();
        String uuid = BaseConfig.UUID;
		String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// Uses the same config.colapi address as getColUrl. The two URLs differ only by the type
		// and orderid pair placed after flag.
		url = config.colapi + "?siteid=" + siteId + "&clienttype=3&uuid="
				+ uuid + "&version=1.0&cateid="
				+ cateId + "&flag=" + flag + "&type=" + cardtype + "&orderid=" + orderid + "&uniquecode=" + date.getTime() + "&tokenuuid=" + codeverify;
		return url;

	}

	/*
	 * 获取资讯列表
	 */
	public String getUrlInfo(String resourceids, String topId, String orderId,
							 String time, String flag, int type, int page) {
		String url = "";
		String siteId = "1";// 站点ID
		Date date = new Date();
		String uuid = BaseConfig.UUID;
		String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// Sends every filter argument. type and page are ints, so concatenation writes them as
		// decimal text, for example page 3 becomes page=3.
		url = config.infolistapi + "?siteid=" + siteId + "&clienttype=3&version=1.0"
				+ "&uuid=" + uuid + "&resourceid=" + resourceids
				+ "&topid=" + topId + "&orderid=" + orderId + "&time=" + time
				+ "&flag=" + flag + "&type=" + type + "&page=" + page + "&uniquecode=" + date.getTime() + "&tokenuuid=" + codeverify;
		return url;

	}

	/*
	 * 获取首页栏目的资讯列表
	 */
	public String getIndexColumnUrlInfo(String resourceids, String topId, String orderId,
			String time, String flag, int type, int page) {
		String url = "";
		String siteId = "1";// 站点ID
		Date date = new Date();
		String uuid = BaseConfig.UUID;
		String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// Targets the same infolistapi as getUrlInfo but puts only resourceid, type and page into
		// the query.
		url = config.infolistapi + "?siteid=" + siteId + "&clienttype=3&version=1.0"
				+ "&uuid=" + uuid + "&resourceid=" + resourceids
				+ "&type=" + type + "&page=" + page + "&uniquecode=" + date.getTime() + "&tokenuuid=" + codeverify;
		return url;

	}

	/*
	 * 获取资讯详情地址
	 */
	public String getUrlContent(String titleId, String resourceid) {
		String url = "";
		String siteId = "1";// 站点ID
		Date date = new Date();
        String uuid = BaseConfig.UUID;
		String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// Identifies one article by both resourceid and titleid. getUrlKuContent builds the
		// identical query against config.kuarticle.
		url = config.article + "?siteid=" + siteId + "&clienttype=3&version=1.0"
				+ "&uuid=" + uuid + "&resourceid=" + resourceid
				+ "&titleid=" + titleId + "&uniquecode=" + date.getTime() + "&tokenuuid=" + codeverify;
		return url;

	}
	
	/*
	 * 获取资讯详情地址
	 */
	public String getUrlKuContent(String titleId, String resourceid) {
		String url = "";
		String siteId = "1";// 站点ID
		Date date = new Date();
        String uuid = BaseConfig.UUID;
		String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		url = config.kuarticle + "?siteid=" + siteId
                + "&clienttype=3&version=1.0&uuid="
                + uuid + "&resourceid=" + resourceid + "&titleid="
                + titleId + "&uniquecode=" + date.getTime()+ "&tokenuuid="+ codeverify;
		return url;

	}

	/*
	 * 获取频道地址
	 */
	public String getChannleUrl() {
		String url = "";
		String siteId = "1";// 站点ID
		Date date = new Date();
        String uuid = BaseConfig.UUID;
        String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// Carries only the common signed parameters, with no caller arguments.
		url = config.channelsapi + "?siteid=" + siteId + "&clienttype=3&version=1.0&uuid=" + uuid  + "&uniquecode=" + date.getTime() + "&tokenuuid=" + codeverify;
		return url;
	}

	/*
	 * 手机平台检测升级
	 */
	public String getUpdateUrl() {
		String url = "";
		Date date = new Date();
        String uuid = BaseConfig.UUID;
        String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// No caller arguments. The query holds just the fixed parameters, the UUID, the timestamp
		// and its check value.
		url = config.update
                + "?siteid=1&clienttype=3&version=1.0&uuid=" + uuid  + "&uniquecode=" + date.getTime() + "&tokenuuid=" + codeverify;
		return url;
	}

	/*
	 * 点赞接口地址
	 */
	public String getPraiseUrl(String titleid, String resourceid,int type) {
		String url = "";
		Date date = new Date();
        String uuid = BaseConfig.UUID;
        String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// getNumUrl builds this exact query against config.praiseNum, so the two differ only in
		// the base address.
		url = config.praise
                + "?siteid=1&uuid="
                + uuid
                + "&clienttype=3&version=1.0" + "&titleid=" + titleid
                + "&resourceid=" + resourceid + "&type=" + type  + "&uniquecode=" + date.getTime() + "&tokenuuid=" + codeverify;
		return url;
	}

	/*
	 * 点赞数量获取
	 */
	public String getNumUrl(String titleid, String resourceid,int type) {
		String url = "";
		Date date = new Date();
        String uuid = BaseConfig.UUID;
        String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		url = config.praiseNum
                + "?siteid=1&uuid="
				+ uuid
				+ "&clienttype=3&version=1.0" + "&titleid=" + titleid
				+ "&resourceid=" + resourceid + "&type=" + type  + "&uniquecode=" + date.getTime() + "&tokenuuid=" + codeverify;
		return url;
	}

	/*
	 * 发表评论
	 */
	public String getCommentUrl() {
		// Returned bare, without the timestamp or check value that the signed builders add.
		String url = config.comment;
		return url;
	}

	/*
	 * 查看评论
	 */
	public String getCommentListUrl(String titleid, String resourceid,
			String commentid, String ctype,int type) {
		String url = "";
		Date date = new Date();
        String uuid = BaseConfig.UUID;
        String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// Beside the caller's ids and ctype, the page parameter is filled from
		// BaseConfig.LIST_COUNT rather than from an argument.
		url = config.commentList
                + "?siteid=1&uuid=" + uuid 
                + "&clienttype=3&version=1.0"
                + "&titleid=" + titleid
                + "&resourceid=" + resourceid + "&commentid=" + commentid
                + "&page=" + BaseConfig.LIST_COUNT + "&ctype=" + ctype
                + "&type=" + type + "&uniquecode=" + date.getTime() + "&tokenuuid=" + codeverify;
		return url;
	}

	/*
	 * 消息列表
	 */
	public String getMessageUrl(String sendtime, String flag,int type) {
		String url = "";
		Date date = new Date();
        String uuid = BaseConfig.UUID;	
        String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// sendtime and flag are strings inserted as given. type is an int, and page again comes
		// from BaseConfig.LIST_COUNT.
		url = config.pushlist
                + "?siteid=1&clienttype=3&version=1.0"
                + "&uuid=" + uuid
                + "&sendtime=" + sendtime + "&type=" + type + "&flag=" + flag + "&page="
                + BaseConfig.LIST_COUNT + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + codeverify;
		return url;
	}

	/*
	 * 信息详情
	 */
	public String getInfoDetailUrl(String titleid, String resourceid) {
		String url = "";
		Date date = new Date();
        String uuid = BaseConfig.UUID;
        String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// Same identifying pair as getUrlContent, titleid and resourceid, but against
		// config.infodetail.
		url = config.infodetail
                + "?siteid=1&clienttype=3"
                + "&version=1.0&uuid=" + uuid + "&titleid="
                + titleid + "&resourceid=" + resourceid  + "&uniquecode=" + date.getTime() + "&tokenuuid=" + codeverify;
		return url;
	}

	/*
	 * 搜索标题列表 page：页码
	 */
	public String getSearchInfoUrl(String resourceid, int page) {
		String url = "";
		Date date = new Date();
        String uuid =BaseConfig.UUID;
        String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// type comes from BaseConfig.SEARCH_TYPE and num from BaseConfig.LIST_COUNT, so only
		// resourceid and page change between calls.
		url = config.searchinfolist 
				+ "?siteid=1&clienttype=3&version=1.0&uuid="
                + uuid + "&type=" + BaseConfig.SEARCH_TYPE + "&resourceid="
                + resourceid + "&page=" + page + "&num="
                + BaseConfig.LIST_COUNT + "&uniquecode=" + date.getTime() + "&tokenuuid=" + codeverify;
		return url;

	}
		/*
	 * 天气预报
	 */
	public String getWeatherInfoUrl(String citycode,String cityname) {
		String url = "";
		Date date = new Date();
        String uuid = BaseConfig.UUID;
        String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// citycode and cityname go in unescaped, so a name with spaces or non-ASCII text reaches
		// the URL exactly as passed.
		url = config.weatherInfo
                + "?siteid=1&uuid=" + uuid
				+ "&clienttype=3&version=1.0&citycode=" + citycode + "&cityname="
                + cityname + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + codeverify;
		return url;

	}
		/*
	 * 天气预报城市列表
	 */
	public String getWeatherCityUrl() {
		String url = "";
		Date date = new Date();
        String uuid = BaseConfig.UUID;
        String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// Only the common signed parameters. The city list takes no arguments.
		url = config.weatherCity
                + "?siteid=1&uuid=" + uuid
				+ "&clienttype=3&version=1.0&uniquecode=" + date.getTime()
                + "&tokenuuid="	+ codeverify;
		return url;

	}
	
	/*
	 * 机关微博
	 */
	public String getMicroBlogSinaUrl(String resourceid,int nowpage) {
		String url = "";
		Date date = new Date();
		String uuid = BaseConfig.UUID;
        String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// count is filled from BaseConfig.LIST_COUNT and page from the caller's nowpage. The site
		// key is written siteId here, unlike the lowercase siteid used elsewhere.
		url = config.sinablog
                + "?siteId=1&uuid=" + uuid
				+ "&clienttype=3&version=1.0&resourceid=" + resourceid + "&count="
                + BaseConfig.LIST_COUNT + "&page=" + nowpage + "&uniquecode="
                + date.getTime() + "&tokenuuid=" + codeverify;
		return url;
	}

	/*
	 * 上传头像
	 */
	public String uploadHeadpic() {
		// Plain configured address, like the login, register and password addresses that follow.
		return config.uploadheadpic;
	}

	/*
	 * 用户登录
	 */
	public String getUserLoginUrl() {
		return config.userlogin;
	}

	/* 注册用户 */
	public String getUserRegisterUrl() {
		return config.userregist;
	}

	/* 修改密码 */
	public String getUserUpdateUrl() {
		return config.userupdatepass;
	}

	/* 获取手机号发送验证码 */
	public String getPhoneCode(String phonenum) {
		String url = "";
		Date date = new Date();
		String uuid = BaseConfig.UUID;
		String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// getMailCode uses this same sendcode address and differs only in sending loginid instead
		// of phone.
		url = config.sendcode + "?siteid=1"
                + "&clienttype=3&version=1.0&uuid=" + uuid + "&phone=" + phonenum
                + "&uniquecode=" + date.getTime() + "&tokenuuid=" + codeverify;
		return url;
	}
	
	/* 邮箱发送验证码 */
	public String getMailCode(String loginid) {
		String url = "";
		Date date = new Date();
		String uuid = BaseConfig.UUID;
		String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		url = config.sendcode + "?siteid=1"
                + "&clienttype=3&version=1.0&uuid=" + uuid + "&loginid=" + loginid
                + "&uniquecode=" + date.getTime() + "&tokenuuid=" + codeverify;
		return url;
	}

	/* 获取订报资讯分类 */
	public String getSubClassify(String flag)  {
		String url = "";
		Date date = new Date();
		String uuid = BaseConfig.UUID;	
        String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// getBookcates builds the same flag-only query against config.bookcates.
		url = config.subclassify
                + "?siteid=1&clienttype=3"
                + "&version=1.0&uuid="+uuid + "&flag=" + flag
                + "&uniquecode=" + date.getTime() + "&tokenuuid=" + codeverify;
		return url;
	}
	
	/* 获取杂志订报栏目 */
	public String getBookcates(String flag) {
		String url = "";
		Date date = new Date();
		String uuid = BaseConfig.UUID;
        String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
        url = config.bookcates
                + "?siteid=1&clienttype=3&version=1.0"
                + "&uuid="+uuid + "&flag=" + flag + "&uniquecode="
                + date.getTime() + "&tokenuuid=" + codeverify;
		return url;
	}
	
	/* 获取用户已订阅的栏目列表 */
	public String getMyCateslist(String loginid) {
		String url = "";
		Date date = new Date();
		String uuid = BaseConfig.UUID;	
        String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// Scoped to one user through loginid. No resource or paging parameters are sent.
		url = config.mycateslist
                + "?siteid=1&clienttype=3"
                + "&version=1.0&uuid=" + uuid
                + "&loginid=" + loginid + "&uniquecode=" + date.getTime()
                + "&tokenuuid="+ codeverify;
		return url;
	}
	
	/* 用户添加或删除版块栏目 */
	public String getMyaddcates(String resourceid,String loginid,int type) {
		String url = "";
		Date date = new Date();
		String uuid = BaseConfig.UUID;	
        String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
        // Sends the user, the resource and an int type, written as decimal text, to the single
        // myaddcates address.
        url = config.myaddcates
				+ "?siteid=1&clienttype=3"
				+ "&version=1.0&uuid=" + uuid
                + "&loginid=" + loginid + "&resourceid="
                + resourceid + "&type=" + type + "&uniquecode="
                + date.getTime() + "&tokenuuid="+ codeverify;
		return url;
	}
	
	/* 获取卡片内容信息 */
	public String getCardInfo(String resourceid, String orderid,int type) {
		String url = "";
		Date date = new Date();
		String uuid = BaseConfig.UUID;	
        String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// page is fixed at 2 in this query. Only resourceid, orderid and type come from the
		// caller.
		url = config.cardinfo 
                + "?siteid=1&clienttype=3"
                + "&version=1.0&uuid=" + uuid
                + "&resourceid=" + resourceid + "&orderid=" + orderid
                + "&type=" + type + "&page=2&uniquecode=" + date.getTime()
                + "&tokenuuid=" + codeverify;
		return url;
	}
	
	/* 提交意见*/
	public String responseOpinion(){
		String url = "";
        url = config.opinionSubmit;
		return url;
	}
	/* 获取意见列表地址*/
	public String responseOpinionlist(String sendtime,int type,String loginname){
		String url = "";
		Date date = new Date();
        url = config.opinionList;
		return url;
	}
		/* 下载离线包*/
	public String offlinedownload(String resourceid) {
		String url = "";
		Date date = new Date();
		String uuid = BaseConfig.UUID;	
		String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
        // Names one offline package by resourceid, followed by the usual timestamp and check
        // value.
        url = config.offlinedownload + "?siteid=1&uuid="
                + uuid + "&clienttype=3&version=1.0&resourceid="
                + resourceid + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + codeverify;
		
		return url;
	}
	/* 获取离线包列表*/
	public String offlinelist() {
		String url = "";
		Date date = new Date();
		String uuid = BaseConfig.UUID;	
		String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// Lists packages with only the common signed parameters.
		url = config.offlinelist
                + "?siteid=1&uuid=" + uuid
                + "&clienttype=3&version=1.0&uniquecode="
                + date.getTime() + "&tokenuuid="+ codeverify;
		return url;
	}
	/* 获取更新离线包列表*/
	public String offlinelistupdate(String resourceid,String ziptime) {
		String url = "";
		Date date = new Date();
		String uuid = BaseConfig.UUID;		
		String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// The resource id is sent under the key resid here rather than resourceid, next to the
		// caller's ziptime.
		url = config.offlineupdate
                + "?siteid=1&uuid=" + uuid
                + "&clienttype=3&version=1.0&resid=" + resourceid
                + "&ziptime=" + ziptime + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + codeverify;
		return url;
	}
	/* 阅读Url*/
	public String getReaderShelfUrl(String cateId) {
		String url = "";
		Date date = new Date();
        String uuid = BaseConfig.UUID;
		String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// The reader endpoints send siteid=86 instead of 1, and pass cateId under the key parid.
		url = config.readershelf + "?siteid=86&clienttype=3&uuid="
				+ uuid + "&version=1.0&parid="
                + cateId + "&uniquecode=" + date.getTime() + "&tokenuuid=" + codeverify;
		return url;
	}
	/* 阅读详情Url*/
	public String getReaderDetailUrl(String resourceId) {
		String url = "";
		Date date = new Date();
        String uuid = BaseConfig.UUID;
		String codeverify = md5(date.getTime() + "318qwe"+ BaseConfig.UUID);//校验码
		// Same siteid as the shelf URL, but the argument goes in resourceid.
		url = config.readerdetail + "?siteid=86&clienttype=3&uuid="
				+ uuid + "&version=1.0&resourceid="
				+ resourceId + "&uniquecode=" + date.getTime()
                + "&tokenuuid=" + codeverify;
		return url;
	}
	
	public String getHotsearch(){
		String url = "";
		// A fixed external search address with size=10. No UUID, timestamp or check value is
		// added.
		url = "http://search.example/jrobot/search/plugin/wordranklist.do?size=10";
		return url;
	}

	/**
	 * Returns the MD5 digest of the UTF-8 bytes of its input as 32 lowercase hex characters, two
	 * per byte. Every signed builder relies on this for its tokenuuid.
	 */
	public String md5(String string) {
		byte[] hash;
		try {
			// Both checked exceptions are rethrown as unchecked RuntimeException, so callers never
			// need to handle them. Java platforms are required to provide both MD5 and UTF-8, so
			// these branches are not expected to run.
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
		// The capacity is exact, because the 16 digest bytes give 32 characters.
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Integer.toHexString drops leading zeros, so a byte below 0x10 gets one zero
			// prepended. For example, 0x0A becomes 0a, while a byte of -1 masks to 255 and becomes
			// ff.
			if ((b & 0xFF) < 0x10){
				hex.append("0");
			}
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}
}
