/*
 * Keeps a recent-search history as one fastjson array string under the key "search_cache" in the
 * SharedPreferences inherited from BaseSP. Each change reads the whole list through
 * getSearchCache, edits it in memory, and writes the whole list back with apply. Entries are
 * matched only by their keyword field.
 */
package com.belralio.jqphone.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.belralio.jqphone.bean.SearchBean;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.utils.BaseSP;

import java.util.ArrayList;
import java.util.List;

public class MySP extends BaseSP {

    public MySP(Context context) {
        super(context);
    }


    /**
     * New keywords go to the front, so adding "c" to ["b","a"] gives ["c","b","a"]. A keyword
     * already present leaves the list unchanged and writes nothing, so re-searching "a" does not
     * move it to the front.
     */
    public void setSearchCache(SearchBean searchCache) {
        boolean isExits = false;
        List<SearchBean> searchBeanList = getSearchCache();
        if (searchBeanList == null)
            searchBeanList = new ArrayList<>();
        for (SearchBean bean : searchBeanList) {
            // Matching uses String.equals, so "Phone" and "phone" count as two different keywords.
            if (bean.keyword.equals(searchCache.keyword)) {
                isExits = true;
                break;
            }
        }
        if (!isExits) {
            searchBeanList.add(0, searchCache);
            SharedPreferences.Editor editor = mSharedpreferences.edit();
            editor.putString("search_cache", JSON.toJSONString(searchBeanList));
            editor.apply();
        }
    }

    /**
     * Removes only the first entry whose keyword matches; if nothing matches, the stored string is
     * left untouched.
     */
    public void removeSearchCache(SearchBean searchCache) {
        boolean isNeedDel = false;
        int possition = -1;
        List<SearchBean> searchBeanList = getSearchCache();
        if (searchBeanList == null)
            searchBeanList = new ArrayList<>();
        for (SearchBean bean : searchBeanList) {
            if (bean.keyword.equals(searchCache.keyword)) {
                possition = searchBeanList.indexOf(bean);
                isNeedDel = true;
                break;
            }
        }
        if (isNeedDel && possition != -1) {
            searchBeanList.remove(possition);
            SharedPreferences.Editor editor = mSharedpreferences.edit();
            editor.putString("search_cache", JSON.toJSONString(searchBeanList));
            editor.apply();
        }
    }

    /**
     * Passing null to putString is the same as removing the key in SharedPreferences, so
     * getSearchCache then finds no value and returns an empty list.
     */
    public void removeSearchCacheAll() {
        SharedPreferences.Editor editor = mSharedpreferences.edit();
        editor.putString("search_cache", null);
        editor.apply();
    }

    /**
     * Callers never receive null: a missing key or a null result from the parser becomes a new
     * empty ArrayList.
     */
    public List<SearchBean> getSearchCache() {
        List<SearchBean> list = BaseParserUtil
                .getList(mSharedpreferences.getString("search_cache", null), SearchBean.class);
        if (list == null)
            list = new ArrayList<>();
        return list;
    }

}
