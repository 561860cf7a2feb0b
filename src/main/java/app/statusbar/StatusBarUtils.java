/*
 * Static helpers for an activity's or window's status and navigation bars. They make the bars
 * transparent with the layout extending beneath them, set bar colors, switch the status bar icons
 * between dark and light, read the status bar height and toggle fitsSystemWindows on the content
 * root. Each Activity overload forwards to a Window variant. Icon switching first tries vendor
 * window flags found by reflection, then also sets the standard light-status-bar flag, and it
 * reports success on every path.
 */
package app.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具类
 */
public abstract class StatusBarUtils {

  // 导航栏完全透明
  public static void transparentNavigationBar(Activity activity) {
    applyTransparentNavigationBar(activity.getWindow());
  }

  public static void applyTransparentNavigationBar(Window window) {
    final View decorView = window.getDecorView();
    final int oldVis = decorView.getSystemUiVisibility();
    // OR-ing keeps flags already set elsewhere. LAYOUT_HIDE_NAVIGATION lets content draw behind
    // the navigation bar, and LAYOUT_STABLE keeps the insets steady.
    final int newVis = oldVis | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    decorView.setSystemUiVisibility(newVis);
    window.setNavigationBarColor(Color.TRANSPARENT);
  }

  /**
   * 状态栏完全透明
   */
  public static void transparentStatusBar(Activity activity) {
    applyTransparentStatusBar(activity.getWindow());
  }

  public static void applyTransparentStatusBar(Window window) {
    final View decorView = window.getDecorView();
    final int oldVis = decorView.getSystemUiVisibility();
    // LAYOUT_FULLSCREEN lets content draw under the status bar, which the transparent color then
    // reveals.
    final int newVis = oldVis | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    decorView.setSystemUiVisibility(newVis);
    window.setStatusBarColor(Color.TRANSPARENT);
  }

  private static boolean setLightStatusBarIcons(Window window, boolean lightStatusBar) {
    View decor = window.getDecorView();
    // True sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which asks for dark icons on a light bar. False
    // clears only that bit and leaves the other flags intact.
    if (lightStatusBar) {
      decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    } else {
      decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
    // Always returns true, so the fallback in applyDarkStatusBarIcons reports success.
    return true;
  }

  /**
   * 设置MIUI系统黑色icon及文字
   */
  private static boolean setMiuiDarkStatusBar(Window window, boolean darkStatusBar) {
    Class<? extends Window> clazz = window.getClass();
    try {
      int darkModeFlag;
      // The class and field are looked up by name. If either is absent, the exception is swallowed
      // and the method returns false.
      Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
      Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
      darkModeFlag = field.getInt(layoutParams);
      Method setExtraFlagsMethod = clazz.getMethod("setExtraFlags", int.class, int.class);
      if (darkStatusBar) {
        setExtraFlagsMethod.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
      } else {
        setExtraFlagsMethod.invoke(window, 0, darkModeFlag);//清除黑色字体
      }
      return true;
    } catch (Exception unused) {

    }
    return false;
  }

  /**
   * 设置Flyme系统黑色icon和文字
   */
  private static boolean setMeizuDarkStatusBar(Window window, boolean darkStatusBar) {
    try {
      WindowManager.LayoutParams lp = window.getAttributes();
      // setAccessible allows reading these fields even if they are not public. The bit is a static
      // constant, read with a null receiver, while meizuFlags is read from this window's params.
      Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
      Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
      darkFlag.setAccessible(true);
      meizuFlags.setAccessible(true);
      int bit = darkFlag.getInt(null);
      int value = meizuFlags.getInt(lp);
      if (darkStatusBar) {
        value |= bit;
      } else {
        value &= ~bit;
      }
      meizuFlags.setInt(lp, value);
      // The modified params take effect only once setAttributes writes them back to the window.
      window.setAttributes(lp);
      return true;
    } catch (Exception unused) {
    }
    return false;

  }


  /**
   * 设置状态栏深色浅色切换
   */
  public static boolean setStatusBarLightMode(Activity activity, boolean darkMode) {
    return applyDarkStatusBarIcons(activity.getWindow(), darkMode);
  }

  public static boolean applyDarkStatusBarIcons(Window window, boolean darkMode) {
    boolean result;
    // Tries MIUI first, and tries Meizu only if MIUI fails. Whichever vendor call succeeds, the
    // standard flag is set as well.
    if (setMiuiDarkStatusBar(window, darkMode)) {
      setLightStatusBarIcons(window, darkMode);
      result = true;
    } else if (setMeizuDarkStatusBar(window, darkMode)) {
      setLightStatusBarIcons(window, darkMode);
      result = true;
    } else {
      result = setLightStatusBarIcons(window, darkMode);
    }
    return result;
  }

  /**
   * 修改虚拟按键背景颜色
   */
  public static void setNavigationBarColor(Activity activity, int color) {
    applyNavigationBarColor(activity.getWindow(), color);
  }


  public static void applyNavigationBarColor(Window window, int color) {
    // The window paints the bar color set next only while this flag is on.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setNavigationBarColor(color);

  }

  /**
   * 修改状态栏背景颜色
   */
  public static void setStatusBarColor(Activity activity, int color) {
    applyStatusBarColor(activity.getWindow(), color);
  }


  public static void applyStatusBarColor(Window window, int color) {
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(color);

  }

  /**
   * Height of the status bar in pixels, 0 when the system does not say.
   */
  public static int getStatusBarHeight(Context context) {
    // getIdentifier yields 0 when no such resource exists, and the check turns that into a height
    // of 0 instead of a failed lookup.
    int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
  }

  /**
   * Sets fitsSystemWindows on the activity's content view.
   */
  public static void setFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
    ViewGroup content = activity.findViewById(android.R.id.content);
    // The first child of the content frame is the layout given to setContentView. Before that call
    // there is no child, so nothing changes.
    View root = content.getChildAt(0);
    if (root != null) {
      root.setFitsSystemWindows(fitSystemWindows);
    }
  }
}
