/*
 * Holds one cart line, with its quantity, price, chosen spec and stock, plus a local check flag.
 */
package com.belralio.jqphone.bean;

import com.dorrivex.baseproject.bean.BaseBean;

import java.util.List;

public class CartBean extends BaseBean {

    public String cart_id;
    public String goods_id;
    /**
     * Quantity starts at 1 rather than 0.
     */
    public int num = 1;
    public double price;
    public String spec_key;
    public List<SpecBean> spec;
    public String spec_name;
    public String cover;
    public int Stock;//规格商品库存
    public String goods_name;
    public List<SpecBean> spec_stock;
    public String overseas;
    public String is_overseas;

    /**
     * Local selection state only, starting unchecked.
     */
    public boolean isCheck = false;
}
