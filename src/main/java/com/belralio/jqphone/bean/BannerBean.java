/*
 * Holds one banner entry; its click target is a nested link object, with link_type kept as a
 * separate string.
 */
package com.belralio.jqphone.bean;

import com.dorrivex.baseproject.bean.BaseBean;

public class BannerBean extends BaseBean {

    public String add_time;
    public String goods_type;
    public String id;
    public LinkBean link;
    public String link_type;
    public String pic;
    public String position;
    public String remark;
    public String sort;
    public String title;

    /**
     * Holds only the link target's id and url.
     */
    public static class LinkBean extends BaseBean {
        public String id;
        public String url;
    }
}
