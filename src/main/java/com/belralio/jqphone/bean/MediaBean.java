/*
 * Holds one media item: its type, url, video thumbnail and time added.
 */
package com.belralio.jqphone.bean;

import com.dorrivex.baseproject.bean.BaseBean;

public class MediaBean extends BaseBean {

    public String add_time;
    public String type;
    public String url;
    public String video_img;

}
