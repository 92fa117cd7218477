/*
 * A province; fastjson reads its cities, each holding counties, from JSON key "data".
 */
package com.dorrivex.baseproject.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MyProvinceBean extends MyAreaBean {


    @JSONField(name = "data")
    public List<MyCityBean> cities;
}
