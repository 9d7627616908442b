// Stand-in for cn.sharesdk.sina.weibo.SinaWeibo (MobTech ShareSDK, served by no registry): the platform name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
