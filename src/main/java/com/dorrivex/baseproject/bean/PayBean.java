/*
 * Payment data; the constants 1, 2 and 3 are channel codes, while charge_type itself is stored as
 * a string.
 */
package com.dorrivex.baseproject.bean;

/**
 * 支付bean
 */
public class PayBean extends BaseBean {

    public static final int charge_weixing = 1;
    public static final int charge_alipay = 2;
    public static final int charge_unionpay = 3;//银联

    public String charge_type;
    public String order_id;
    public String pay_info;
}
