/*
 * Holds one message: id, type, title, content and time added.
 */
package com.belralio.jqphone.bean;

import com.dorrivex.baseproject.bean.BaseBean;

/**
 * 类描述：消息bean类
 */
public class MessageBean extends BaseBean {
    public String add_time;
    public String content;
    public String msg_id;
    public String type;
    public String title;
}
