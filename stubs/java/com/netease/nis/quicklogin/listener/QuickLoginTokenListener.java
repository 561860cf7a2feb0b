// Stand-in for NetEase Yidun quick login's token callback (not served by a registry).
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {
    void onGetTokenSuccess(String ydToken, String accessCode);

    void onGetTokenError(String ydToken, String msg);

    void onCancelGetToken();
}
