// Stand-in for cn.sharesdk.tencent.qq.QQ (MobTech ShareSDK, served by no registry): the platform name.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
