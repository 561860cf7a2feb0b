/*
 * Hides the soft keyboard when a press lands outside the focused text field. hideKeyboardOnTouch
 * first skips presses inside a list of excluded views. It then asks isEditTextTouched whether
 * focus is in an EditText that the press misses, and both checks rely on isTouchInView's bounds
 * test against window position. No state is kept between calls.
 */
package cn.dorvebex.android.common.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

public abstract class KeyboardUtils {
    public static final void hideKeyboardOnTouch(Activity activity, MotionEvent motionEvent, List list) {
        // Only ACTION_DOWN is handled, so moves and releases never close the keyboard. A press
        // inside any listed view returns early and leaves the keyboard open. Each list item is
        // cast to View, so the list must hold only views.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    if (isTouchInView((View) list.get(i), motionEvent)) {
                        return;
                    }
                }
            }
            View currentFocusView = activity.getCurrentFocus();
            if (isEditTextTouched(currentFocusView, motionEvent)) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) activity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
                }
            }
        }
    }

    // 焦点在输入框上且触摸点在输入框之外时返回 true
    public static final boolean isEditTextTouched(View view, MotionEvent motionEvent) {
        // XOR with true negates the bounds test, so the result is true only for a non-null
        // EditText that the touch misses.
        return view != null && (view instanceof EditText) && (isTouchInView(view, motionEvent) ^ true);
    }

    public static final boolean isTouchInView(View view, MotionEvent motionEvent) {
        if (view == null || motionEvent == null) {
            return false;
        }
        // Raw touch coordinates are compared with the view's position in its window using strict
        // inequalities, so a touch exactly on an edge counts as outside. For example, a view at
        // left 100 with width 50 accepts rawX only strictly between 100 and 150.
        int[] startLocation = {0, 0};
        view.getLocationInWindow(startLocation);
        int left = startLocation[0];
        int top = startLocation[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        return motionEvent.getRawX() > ((float) left) && motionEvent.getRawX() < ((float) right)
                && motionEvent.getRawY() > ((float) top) && motionEvent.getRawY() < ((float) bottom);
    }

}
