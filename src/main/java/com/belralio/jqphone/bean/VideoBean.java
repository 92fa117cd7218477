/*
 * Holds one video entry: title, author, image, jump url, sort and time added.
 */
package com.belralio.jqphone.bean;

import com.dorrivex.baseproject.bean.BaseBean;

public class VideoBean extends BaseBean {

    public String add_time;
    public String author;
    public String id;
    public String img;
    public String jump_url;
    public String sort;
    public String title;
}
