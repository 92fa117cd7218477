/*
 * Base for area beans; fastjson fills areaId and areaName from JSON keys id and name.
 */
package com.dorrivex.baseproject.bean;

import com.alibaba.fastjson.annotation.JSONField;

public abstract class MyAreaBean extends BaseBean {


    @JSONField(name = "id")
    public String areaId;

    @JSONField(name = "name")
    public String areaName;
}
