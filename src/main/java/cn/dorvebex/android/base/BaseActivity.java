/*
 * Shared activity base that fits content to the system bars on API 35 and above, turns on a light
 * status bar in onCreate, and reports pause and resume to the statistics service only after
 * privacy consent. Subclasses also get one reusable loading dialog, header back and title helpers,
 * and keyboard hiding. It also provides a two-press exit in which exitPending, cleared by a timer
 * after two seconds, decides whether a back press warns or ends the process.
 */
package cn.dorvebex.android.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.res.ResourceIds;

import app.storage.VipDialog;

import app.storage.PrefsStore;

import cn.dorvebex.android.common.util.ToastUtils;

import com.baidu.mobstat.StatService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.widget.LoadingDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity 公共基类
 *
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate and null before that, so subclasses must not read it
     * earlier.
     */
    protected Context context;

    /**
     * Built on the first showDialog call and then reused, so a message passed to a later
     * showDialog call is not applied.
     */
    private LoadingDialog dialog;

    protected String className = this.getClass().getName();

    private boolean exitPending = false;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyEdgeToEdge(true);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyEdgeToEdge(true);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyEdgeToEdge(true);
    }

    /**
     * From API 35, makes the root content view fit system windows so it is padded clear of the
     * bars, and stops it clipping children to that padding. On older versions, or before any
     * content is set, it does nothing.
     */
    private void applyEdgeToEdge(boolean applySystemInsets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewGroup contentLayout = findViewById(android.R.id.content);
            if (contentLayout != null && contentLayout.getChildCount() > 0) {
                View contentView = contentLayout.getChildAt(0);
                contentView.setFitsSystemWindows(applySystemInsets);
                if (contentView instanceof ViewGroup) {
                    ((ViewGroup) contentView).setClipToPadding(false);
                }
            }
        }
    }

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * 处理后退按钮
     */
    protected void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            ToastUtils.showToastCentered("再按一次退出医知源");
            // The timer resets exitPending on its own background thread, and a new Timer is
            // created for each first press.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
        else {
            // System.exit ends the whole process, not just this activity, so the queued tracking
            // events are sent before it.
            finish();
            SensorsDataAPI.sharedInstance().flushSync();
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // set status bar style
        setImmersiveStatusBar(true);

    }

    /**
     * Pause and resume are reported only once the stored privacy-agreement flag is true, and that
     * flag defaults to false when the key is missing.
     */
    @Override
    protected void onPause() {
        // 设置是否对产品质量自动跟踪
        if (PrefsStore.appConfig.getBoolean("is_agreed_privacy", false)){
            StatService.onPause(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // 设置是否对产品质量自动跟踪
        if (PrefsStore.appConfig.getBoolean("is_agreed_privacy", false)){
            StatService.onResume(this);
        }
        super.onResume();
    }

    /**
     * 隐藏键盘
     * */
    protected void hideKeyboard(InputMethodManager imm){
        // Skips when the soft input mode equals the hidden state or when nothing has focus,
        // because hiding the keyboard needs the focused view's window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null){
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void setupHeaderBack() {
        View headerLeft = findViewById(ResourceIds.app_header_left);
        if (headerLeft != null) {
            headerLeft.setVisibility(View.VISIBLE);
            headerLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Result code 99 reaches the caller whenever this activity closes through the
                    // header back button.
                    setResult(99);
                    BaseActivity.this.finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    protected void setHeaderTitle(int titleResId) {
        TextView headerTitle = findViewById(ResourceIds.app_header_title);
        if (headerTitle != null) {
            headerTitle.setText(titleResId);
        }
    }

    protected void setHeaderTitle(String title) {
        TextView headerTitle = findViewById(ResourceIds.app_header_title);
        if (headerTitle != null) {
            headerTitle.setText(title);
        }
    }

    /**
     * Always lets the window draw the system bar backgrounds, then sets or clears only the
     * light-status-bar bit and keeps the other visibility flags unchanged.
     */
    protected void setImmersiveStatusBar(boolean immersive) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int visibility = window.getDecorView().getSystemUiVisibility();
        if (immersive) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(visibility);
    }

    protected void initHelper(){
        new VipDialog(context);
    }

    /**
     * The context argument is used only when the dialog is first built. The dialog cannot be
     * cancelled by back or an outside touch, so dismissDialog must close it.
     */
    protected synchronized void showDialog(final Context context, final String msg) {
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(context)
                    .setCancelable(false)
                    .setCancelOutside(false)
                    .setMessage(msg)
                    .create();
        }
        if (!dialog.isShowing()){
            dialog.show();
        }
    }

}
