/*
 * Serializable holder of the identifiers, type fields and URL that describe a deep link target.
 */
package cn.dorvebex.android.common.model;

import java.io.Serializable;

public class DeepLinkingData implements Serializable {

    public String id;

    public String mainType;

    public String subType;

    public String page_type;

    public String url;

    public DeepLinkingData() {
    }

}
