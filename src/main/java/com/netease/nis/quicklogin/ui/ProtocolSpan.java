/*
 * A clickable text span, drawn without underline or shadow, that opens ProtocolDetailActivity with
 * its url and title. It reports the click through ClickEventListener with code 1 and its type, and
 * drops repeat clicks within 1.5 seconds. The last accepted click time is stored as a tag on the
 * clicked view under that view's id, so all such spans in one view share one throttle. Every
 * click, accepted or dropped, is passed to SensorsDataAutoTrackHelper.
 */
package com.netease.nis.quicklogin.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.netease.nis.basesdk.Logger;
import com.netease.nis.quicklogin.listener.ClickEventListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 协议点击处理
 *
 */
public class ProtocolSpan extends ClickableSpan {

    private final ClickEventListener clickListener;
    private final String url;
    private final String title;
    private final int type;

    public ProtocolSpan(ClickEventListener clickListener, String url, String title, int type) {
        this.clickListener = clickListener;
        this.url = url;
        this.title = title;
        this.type = type;
    }

    @Override
    public void onClick(View widget) {
        long currentClickTime = System.currentTimeMillis();
        //对协议点击做防重复点击处理
        long lastClickTime = widget.getTag(widget.getId()) != null ? (long) widget.getTag(widget.getId()) : 0;
        // Example: last accepted at 10000 ms, a click at 11200 is 1200 ≤ 1500 and is dropped; a
        // click at 11600 is accepted.
        if (lastClickTime == 0 || currentClickTime - lastClickTime > 1500) {
            if (clickListener != null) {
                clickListener.onClick(1, type);
            }
            Context context = widget.getContext();
            Intent activityIntent = new Intent(context, ProtocolDetailActivity.class);
            // Needed because the widget's context is used to start the activity, and that context
            // may not be an Activity.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityIntent.putExtra("url", url);
            activityIntent.putExtra("title", title);
            context.startActivity(activityIntent);
            // Stored only for accepted clicks, so the 1.5 s window counts from the last accepted
            // click, not the last attempt.
            widget.setTag(widget.getId(), currentClickTime);
        } else {
            Logger.d("本次点击丢弃");
        }
        //埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    /**
     * 重写父类方法，去掉下划线和阴影
     */
    @Override
    public void updateDrawState(TextPaint paint) {

        //不显示下划线
        paint.setUnderlineText(false);
        // 清除阴影
        paint.clearShadowLayer();
    }
}
