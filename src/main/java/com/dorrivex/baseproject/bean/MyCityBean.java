/*
 * A city; fastjson reads its list of counties from the JSON key "data".
 */
package com.dorrivex.baseproject.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MyCityBean extends MyAreaBean {

    @JSONField(name = "data")
    public List<MyCountyBean> counties;
}
