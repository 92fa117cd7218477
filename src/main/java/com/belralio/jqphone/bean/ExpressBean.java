/*
 * Holds one shipping-tracking entry: its text, place and two time strings.
 */
package com.belralio.jqphone.bean;

import com.dorrivex.baseproject.bean.BaseBean;

/**
 * 物流信息
 */

public class ExpressBean extends BaseBean {

    public String context;
    public String ftime;
    public String location;
    public String time;


}
