package com.dorrivex.baseproject.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 *
 * 工具类
 */
public class BaseParserUtil {

    /**
     * 从Json字符串中，获取一个带泛参的T数据
     *
     * @param jsonString
     * @param cls
     * @param <T>
     * @return
     */
    public static final <T> T getObject(String jsonString, Class<T> cls) {
        // Parsing is done by fastjson. The result is a new instance of cls built from the JSON
        // fields.
        return JSON.parseObject(jsonString, cls);
    }

    /**
     * 从Json字符串中获取T数据列表
     *
     * @param jsonString
     * @param cls
     * @param <T>
     * @return
     */
    public static final <T> List<T> getList(String jsonString, Class<T> cls) {
        return JSON.parseArray(jsonString, cls);
    }

    /**
     * 从JsonObject中，通过Json对应的key获取 其对应的value
     *
     * @param keyStr key
     * @param json   json
     * @return json
     */
    public static Object getValueByKey(String keyStr, Object json) {
        // json must be a fastjson JSONObject or this cast throws. A missing key gives null.
        JSONObject jo = (JSONObject) json;
        return jo.get(keyStr);
    }

}
