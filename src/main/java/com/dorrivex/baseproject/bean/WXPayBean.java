/*
 * Payment request fields parsed by fastjson; the JSON key "package" is a Java keyword, so it maps
 * to packageX.
 */
package com.dorrivex.baseproject.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class WXPayBean extends BaseBean {

    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String sign;

    @JSONField(name = "package")
    public String packageX;

    public int timestamp;
    public String order_id;
}
