/*
 * Holds a ScrollView as this binding's root and returns it from getRoot, so the whole content is
 * one scrollable view; no child views are bound.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

// 指南详情页 - 附件下载列表弹窗
public final class GuidelineDetailAttachmentDownloadWinBinding implements ViewBinding {

    @NonNull
    private ScrollView root;

    @NonNull
    @Override
    public ScrollView getRoot() {
        return root;
    }
}
