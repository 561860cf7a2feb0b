package com.quick.jsbridge.bean;

import java.io.Serializable;

/**
 * The page a QuickWebLoader opens; travels in the intent extra "bean".
 */
public class QuickBean implements Serializable {

    public String pageUrl;

    public QuickBean(String url) {
        this.pageUrl = url;
    }
}
