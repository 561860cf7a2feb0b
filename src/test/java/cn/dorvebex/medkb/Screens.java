package cn.dorvebex.medkb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

/** What the screen tests read off a screen: a shown text view, the row that holds it, a web page's HTML. */
public final class Screens {

    private Screens() {
    }

    /** The shown text view under root whose text is text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row (a direct child of a list) that shows text. */
    public static View row(View root, String text) {
        View row = find(root, text);
        while (!(row.getParent() instanceof android.widget.AdapterView
                || row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the row that shows text, as a user does. */
    public static void tap(View root, String text) {
        View row = row(root, text);
        if (row.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Touches the middle of the shown text as a finger does: the touch goes down the window from its root,
     * so it reaches the view that takes it there (the row's clickable container, a list's item), not a
     * container the code listens on that stands elsewhere.
     */
    public static void touch(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no shown text " + text);
        }
        touch(view);
    }

    /** Touches the middle of view (an icon without a word) as a finger does: an icon of no size takes no touch. */
    public static void touch(View view) {
        drag(view, 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    /** Drags a finger down from the middle of view, as a user pulls a list to refresh it. */
    public static void pull(View view) {
        drag(view, 600, 30);
        // the header scrolls back frame by frame as the clock runs
        for (int i = 0; i < 150; i++) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** A finger down at the middle of view, moved down by distance in steps, and up, dispatched from the window's root. */
    private static void drag(View view, int distance, int steps) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i < steps; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x, y + distance * i / steps, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + steps * 10 + 40, MotionEvent.ACTION_UP, x, y + distance, 0));
    }

    /** Taps the item at position of list once its adapter holds it, as a picker's tests do. */
    public static void tap(android.widget.ListView list, int position) {
        TestBackend.await(() -> list.getAdapter().getCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Clicks the nearest view holding text that listens for clicks (a tag, a card row), as a tap does. */
    public static void click(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The HTML a web view was last given, or "". */
    public static String html(WebView webView) {
        return shadowOf(webView).getLastLoadDataWithBaseURL() == null ? ""
                : shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }
}
