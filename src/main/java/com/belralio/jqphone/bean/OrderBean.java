/*
 * Holds one order, with its money amounts, shipping details, status and the goods it contains.
 */
package com.belralio.jqphone.bean;

import com.dorrivex.baseproject.bean.BaseBean;

import java.util.List;

public class OrderBean extends BaseBean {

    public String accept_time;
    public String is_commission;
    public String add_time;
    public String address;
    public String address_id;
    public String express;
    public String express_id;
    public String id;
    public String is_cancel;
    public String mobile;
    public String uname;
    public String pay_time;
    /**
     * postage, order_actual_price and order_total_price are doubles, while order_discount_price
     * and commission are strings, so they must be parsed before any math.
     */
    public double postage;
    public String commission;
    public double order_actual_price;
    public double order_total_price;
    public String order_discount_price;
    public String order_id;
    public String order_sn;
    public int goods_total_num;
    public String remarks;
    /**
     * Status is an int code; the meaning of each value is not defined in this class.
     */
    public int status;
    public String user_id;
    public String send_time;
    public String user_delete;
    public String express_code;
    public String express_sn;
    public List<GoodsBean> goods;
    public String remind;


}
