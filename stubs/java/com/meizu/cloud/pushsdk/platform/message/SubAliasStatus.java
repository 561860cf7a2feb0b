// Stand-in for Meizu push's SubAliasStatus (not served by a registry).
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus {
    public String code;
}
