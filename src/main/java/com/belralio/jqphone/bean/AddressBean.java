/*
 * Holds one address record, with its text fields as strings; isSelect is a local selection flag
 * that starts false.
 */
package com.belralio.jqphone.bean;

import com.dorrivex.baseproject.bean.BaseBean;

/**
 * 类描述：地址bean类
 */
public class AddressBean extends BaseBean {
    public String address;
    public String address_id;
    public String city;
    public String is_default;
    public String mobile;
    public String phone;
    public String uname;
    public boolean isSelect = false;
}
