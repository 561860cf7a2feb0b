// Stand-in for NetEase Yidun quick login's click callback (not served by a registry).
package com.netease.nis.quicklogin.listener;

public interface ClickEventListener {
    void onClick(int viewType, int code);
}
