/*
 * Holds one commission record, with the old and new value, the type, the user and the time added,
 * all as strings.
 */
package com.belralio.jqphone.bean;

import com.dorrivex.baseproject.bean.BaseBean;

/**
 * 类描述：佣金记录表 bean
 */

public class CommissionBean extends BaseBean{
    public String add_time;
    public String info;
    public String old_value;
    public String type;
    public String user_id;
    public String value;
    public String id;

}
