/*
 * A header for the in.srain.cube PtrFrameLayout pull-to-refresh container. Through PtrUIHandler
 * the frame calls onUIReset, onUIRefreshPrepare, onUIPositionChange, onUIRefreshBegin and
 * onUIRefreshComplete as a pull proceeds, and each updates the tips text, spinner and last-updated
 * label. When a key is set, the completion time is stored in SharedPreferences under that key and
 * read back lazily by getLastUpdateText. A Runnable posted on this view redraws the label every
 * second from prepare until the view is detached from its window.
 */
package cn.dorvebex.drug.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;

import cn.dorvebex.android.common.util.DateUtils;

import in.srain.cube.views.ptr.R;
import in.srain.cube.views.ptr.PtrUIHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Date;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class RefreshHeaderView extends FrameLayout implements PtrUIHandler {

    private View progressBar;
    private TextView lastUpdatedTextView;
    private TextView tipsTextView;
    private Context context;
    private String lastUpdateTimeKey;
    /**
     * -1 means not known yet; getLastUpdateText then tries SharedPreferences once a key exists.
     */
    private long lastUpdateTime = -1L;
    /**
     * Gates the last-updated label: set true by prepare and reset, and false by refresh begin.
     */
    private boolean refreshing;
    private LastUpdateTimeUpdater lastUpdateTimeUpdater = new LastUpdateTimeUpdater();
    /**
     * run redraws the label and re-posts itself after 1000 ms while running; postDelayed and
     * removeCallbacks belong to the outer view, so ticks run on that view's message queue.
     */
    private class LastUpdateTimeUpdater implements Runnable {

        private boolean running;
        public void run() {
            updateLastUpdateText();
            if (running) {
                postDelayed(this, 1000L);
            }
        }

        /**
         * Without a key there is no stored time to show, so no timer starts; otherwise it draws at
         * once and then every second.
         */
        private void startTimer() {
            if (TextUtils.isEmpty(lastUpdateTimeKey)) {
                return;
            } else {
                running = true;
                run();
                return;
            }
        }

        /**
         * Clearing running and removing the pending post together end the loop; either step alone
         * could let one more tick run.
         */
        private void stopTimer() {
            running = false;
            removeCallbacks(this);
        }

        private LastUpdateTimeUpdater() {
            running = false;
        }
    }

    public RefreshHeaderView(
        Context context,
        AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public RefreshHeaderView(
        Context context,
        AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public RefreshHeaderView(
        Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Returns null when no time is known, when the clock is behind the stored time, or when under
     * one full second has passed; for example, 800 ms elapsed gives 0 seconds and null. Otherwise
     * it returns the updating string followed by the stored time.
     */
    private String getLastUpdateText() {
        if((lastUpdateTime == -1L) && !TextUtils.isEmpty(lastUpdateTimeKey)) {
            // The preferences file name must match the one used in onUIRefreshComplete or stored
            // times are never found.
            lastUpdateTime = getContext().getSharedPreferences("dorvebex_refresh_last_update", Context.MODE_PRIVATE).getLong(lastUpdateTimeKey, -1L);
        }
        if(lastUpdateTime == -1L) {
            return null;
        }
        else {
            long elapsedMillis = (new Date()).getTime() - lastUpdateTime;
            int elapsedSeconds = (int)(elapsedMillis / 1000L);
            if(elapsedMillis < 0L) {
                return null;
            } else {
                if(elapsedSeconds <= 0) {
                    return null;
                } else {
                    return (new StringBuilder(String.valueOf(getContext().getString(StringResources.updating)))).append(DateUtils.formatDate(new Date(lastUpdateTime), "yyyy-MM-dd HH:mm")).toString();
                }
            }
        }
    }

    private void initView() {
        // Inflating with this as the root attaches the layout as this frame's child, so the
        // lookups below search that child tree.
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.pulllist_head, this);
        progressBar = view.findViewById(ResourceIds.head_progressBar);
        tipsTextView = view.findViewById(ResourceIds.head_tipsTextView);
        lastUpdatedTextView = view.findViewById(ResourceIds.head_lastUpdatedTextView);
    }

    private void onUiReset() {
    }

    /**
     * The release prompt is set only when isPullToRefresh is false; otherwise the tips text is
     * left as it was.
     */
    private void showReleaseTips(PtrFrameLayout ptrframelayout) {
        if(!ptrframelayout.isPullToRefresh()) {
            tipsTextView.setVisibility(View.VISIBLE);
            tipsTextView.setText(R.string.cube_ptr_release_to_refresh);
        }
    }

    private void updateLastUpdateText() {
        // The label shows only when a key is set and refreshing is true.
        if(TextUtils.isEmpty(lastUpdateTimeKey) || !refreshing) {
            lastUpdatedTextView.setVisibility(View.GONE);
        } else {
            String lastUpdateText = getLastUpdateText();
            if(TextUtils.isEmpty(lastUpdateText)) {
                lastUpdatedTextView.setVisibility(View.GONE);
            } else {
                lastUpdatedTextView.setVisibility(View.VISIBLE);
                lastUpdatedTextView.setText(lastUpdateText);
            }
        }
    }

    /**
     * Chooses the same text as onUIRefreshPrepare, based on the frame's isPullToRefresh mode.
     */
    private void updatePullDownTips(PtrFrameLayout ptrframelayout) {
        tipsTextView.setVisibility(View.VISIBLE);
        if(ptrframelayout.isPullToRefresh()) {
            tipsTextView.setText(getResources().getString(R.string.cube_ptr_pull_down_to_refresh));
        } else {
            tipsTextView.setText(getResources().getString(R.string.cube_ptr_pull_down));
        }
    }

    /**
     * Stamps the completion time under the key so the next pull can show it; apply writes to disk
     * in the background.
     */
    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrframelayout) {
        progressBar.setVisibility(View.GONE);
        tipsTextView.setVisibility(View.VISIBLE);
        tipsTextView.setText(getResources().getString(StringResources.pull_to_refresh));
        SharedPreferences sharedpreferences = getContext().getSharedPreferences("dorvebex_refresh_last_update", Context.MODE_PRIVATE);
        if(!TextUtils.isEmpty(lastUpdateTimeKey)) {
            // The in-memory value is updated too, so getLastUpdateText does not reread
            // preferences.
            lastUpdateTime = (new Date()).getTime();
            sharedpreferences.edit().putLong(lastUpdateTimeKey, lastUpdateTime).apply();
        }
    }

    /**
     * Setting refreshing before the first label update lets the label show during the pull; the
     * timer keeps it current.
     */
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrframelayout) {
        refreshing = true;
        updateLastUpdateText();
        lastUpdateTimeUpdater.startTimer();
        tipsTextView.setVisibility(View.VISIBLE);
        if(ptrframelayout.isPullToRefresh()) {
            tipsTextView.setText(getResources().getString(R.string.cube_ptr_pull_down_to_refresh));
        } else {
            tipsTextView.setText(getResources().getString(R.string.cube_ptr_pull_down));
        }
    }

    /**
     * With refreshing false, the next label update hides the last-updated label while the spinner
     * runs.
     */
    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrframelayout) {
        progressBar.setVisibility(View.VISIBLE);
        refreshing = false;
        tipsTextView.setVisibility(View.VISIBLE);
        tipsTextView.setText(getResources().getString(StringResources.release_to_refresh));
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrframelayout, boolean isUnderTouch, byte status, PtrIndicator positionindicator) {
        // The tips change only when the position crosses offsetToRefresh between the previous
        // and current positions, with isUnderTouch set and status equal to PTR_STATUS_PREPARE.
        // Other moves leave the text as is.
        int offsetToRefresh = ptrframelayout.getOffsetToRefresh();
        int lastPosY = positionindicator.getLastPosY();
        int currentPosY = positionindicator.getCurrentPosY();
        // With offsetToRefresh 100, a move from 90 to 105 shows the release tips, and a move from
        // 110 to 100 restores the pull-down tips; a move from 100 to 95 matches neither test.
        if((lastPosY < offsetToRefresh) && (currentPosY >= offsetToRefresh)) {
            if(isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                showReleaseTips(ptrframelayout);
                return;
            }
        } else if((lastPosY > offsetToRefresh) && (currentPosY <= offsetToRefresh) && isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            updatePullDownTips(ptrframelayout);
            return;
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrframelayout) {
        onUiReset();
        // Re-enables the label so the stored time can show while the header is idle.
        refreshing = true;
        updateLastUpdateText();
    }

    /**
     * Stops the one-second re-post so no callbacks run after the view leaves its window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(lastUpdateTimeUpdater != null) {
            lastUpdateTimeUpdater.stopTimer();
        }
    }

    /**
     * A null or empty key is ignored and the previous key is kept.
     */
    public void setLastUpdateTimeKey(String key) {
        if(TextUtils.isEmpty(key)) {
            return;
        } else {
            lastUpdateTimeKey = key;
            return;
        }
    }

    /**
     * The key is the runtime class name, so all objects of one class share one stored time; a null
     * obj throws NullPointerException at getClass.
     */
    public void setLastUpdateTimeRelateObject(Object obj) {
        setLastUpdateTimeKey(obj.getClass().getName());
    }
}
