/*
 * Carries a user's id and token as public string fields.
 */
package com.dorrivex.baseproject.bean;

public class BaseUserBean extends BaseBean {

    public String user_id;
    public String token;
}
