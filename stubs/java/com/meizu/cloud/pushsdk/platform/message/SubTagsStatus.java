// Stand-in for Meizu push's SubTagsStatus (not served by a registry).
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
    public String code;
}
