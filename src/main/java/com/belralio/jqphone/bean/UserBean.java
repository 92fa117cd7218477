/*
 * Holds a user profile on top of BaseUserBean, with almost every field as a string.
 */
package com.belralio.jqphone.bean;

import com.dorrivex.baseproject.bean.BaseUserBean;

/**
 * 类描述：用户bean类
 */
public class UserBean extends BaseUserBean {
    public String add_time;
    public String age;
    public String auth;
    public String business_license;
    public String code;
    public String commission;
    public String corporate_name;
    public String email;
    public String head;
    public String id;
    public String info;
    public String invitation_code;
    public String last_login;
    public String level;
    public String native_password;
    public String nickname;
    public String num;
    public String openid;
    public String orgin;
    public String password;
    /**
     * The only int field here, unlike the string flags such as auth and status.
     */
    public int pay_password_exist;
    public String phone;
    public String score;
    public String sex;
    public String sign;
    public String status;
    public String supper_id;
}
