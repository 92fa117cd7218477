/*
 * Holds one spec entry; list nests further SpecBean items, and store_count is an int stock figure.
 */
package com.belralio.jqphone.bean;

import com.dorrivex.baseproject.bean.BaseBean;

import java.util.List;

/**
 * 类描述：规格
 */

public class SpecBean extends BaseBean {

    public String key;
    public String item;
    public String item_id;
    public String key_name;
    public String name;
    public int store_count;

    public List<SpecBean> list;

}
