/*
 * Holds one search keyword.
 */
package com.belralio.jqphone.bean;

import com.dorrivex.baseproject.bean.BaseBean;

public class SearchBean extends BaseBean {
    public String keyword;
}
