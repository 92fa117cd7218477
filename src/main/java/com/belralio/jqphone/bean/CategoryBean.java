/*
 * Holds one category; child lists nested categories of the same type, so a category can form a
 * tree of any depth.
 */
package com.belralio.jqphone.bean;

import com.dorrivex.baseproject.bean.BaseBean;

import java.util.List;

public class CategoryBean extends BaseBean {

    public String add_time;
    public String app_img;
    public String brand_img;
    public String brand_name;
    public String cate_id;
    public String cate_name;
    public String pad_big_img;
    public String pad_small_img;
    /**
     * Defaults to "0" when no parent id is set.
     */
    public String pid = "0";
    public String sort;

    public String id;

    public boolean isSelected = false;

    public List<CategoryBean> child;

    /**
     * Holds a brand record alongside the categories: name, image, id and time added.
     */
    public static class BrandBean extends BaseBean {
        public String add_time;
        public String brand_img;
        public String brand_name;
        public String id;

    }
}
