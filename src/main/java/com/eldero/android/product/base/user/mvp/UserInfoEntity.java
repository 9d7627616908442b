package com.eldero.android.product.base.user.mvp;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

/**
 * 用户信息：login.do 的返回（result/message 只用于判断，不入库），也是本地保存的登录用户。
 * type 登录方式：0：邮箱 1：手机 2:QQ 3：sina 4 天翼 5 微信
 */
@Table(name = "userinfo")
@HttpResponse(parser = UserInfoResponseParser.class)
public class UserInfoEntity {

    /**
     * loginid is stored in the userid column and is the key. It is taken from the response rather
     * than generated, so saving a user with the same id targets the same row.
     */
    @Column(name = "userid", isId = true, autoGen = false)
    private String loginid;
    @Column(name = "name")
    private String name;
    @Column(name = "headurl")
    private String headurl;
    /**
     * The login method code is kept as a string, using the values listed in the class comment.
     */
    @Column(name = "type")
    private String type;
    @Column(name = "phone")
    private String phone;
    @Column(name = "email")
    private String email;

    private String password;
    private String code;
    private String result;
    private String message;

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
