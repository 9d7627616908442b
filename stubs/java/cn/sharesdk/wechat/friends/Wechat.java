// Stand-in for cn.sharesdk.wechat.friends.Wechat (MobTech ShareSDK, served by no registry): the platform name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
