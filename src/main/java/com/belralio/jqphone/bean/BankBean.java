/*
 * Holds one bank card record; is_default is a boxed Integer, so it stays null when it is never
 * set.
 */
package com.belralio.jqphone.bean;

import com.dorrivex.baseproject.bean.BaseBean;

/**
 * 类描述：银行卡bean类
 */
public class BankBean extends BaseBean {
    public String bank_card_num;
    public String bank_id;
    public String bank_name;
    public String holder;
    public Integer is_default;
}
