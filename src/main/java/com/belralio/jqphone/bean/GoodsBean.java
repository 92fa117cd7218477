/*
 * Holds one product, with pricing, stock, spec lists, media and a local check flag.
 */
package com.belralio.jqphone.bean;

import com.dorrivex.baseproject.bean.BaseBean;

import java.util.List;

public class GoodsBean extends BaseBean {

    public String add_time;
    public String cover;
    public String delivery_place;
    public String goods_id;
    /**
     * Quantity starts at 1; price and postage are floats here, unlike the doubles in CartBean and
     * OrderBean.
     */
    public int num = 1;
    public String goods_name;
    public String is_promise;
    public String is_quality_goods;
    public String is_seven_days_return;
    public String original_price;
    public float price;
    public float postage;
    public String sold;
    public int stock;
    public String info;
    public String goods_describe;
    public boolean isCheck;

    public String is_overseas;
    public String overseas;

    public List<SpecBean> spec_stock;
    public List<SpecBean> spec;
    public String spec_key;
    public String spec_name;
    public String goods_type;

    public List<MediaBean> media;

    public GoodsBean() {
    }

    /**
     * Sets only goods_type; every other field keeps its default.
     */
    public GoodsBean(String goods_type) {
        this.goods_type = goods_type;
    }


}
