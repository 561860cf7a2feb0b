// Stand-in for NetEase Yidun quick login's login-page configuration (not served by a registry).
package com.netease.nis.quicklogin.helper;

public class UnifyUiConfig {
}
