// Stand-in for Meizu push's PushSwitchStatus (not served by a registry).
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
    public String code;
}
