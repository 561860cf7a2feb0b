// Stands in for the WeChat Open SDK (com.tencent.mm.opensdk): its served build has no stack map frames and
// does not load on a JVM. A request the app hands to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
