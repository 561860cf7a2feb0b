/*
 * Holds app update details parsed from JSON. Missing url or new_version keys become empty strings,
 * and has_new_ver is not parsed, so it stays false.
 */
package cn.dorvebex.android.common.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 版本信息
 *
 */
public class VersionInfo implements Serializable {

    public String new_version;

    public boolean has_new_ver;

    //new version download url
    public String url;

    public VersionInfo(JSONObject json) {
        if (json != null) {
            this.url = json.optString("url");
            this.new_version = json.optString("new_version");
        }
    }

    public VersionInfo() {

    }
}
