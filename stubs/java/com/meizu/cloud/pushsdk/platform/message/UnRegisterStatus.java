// Stand-in for Meizu push's UnRegisterStatus (not served by a registry).
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
    public String code;
}
