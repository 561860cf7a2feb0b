package stat;

import android.util.Log;

/**
 * Records what a user views on a detail screen (module, action, content, id, source, ...) in the log.
 */
public class StatTracker {

    public void track(String module, String action, String content, String id, String source,
                      String keyword, String extra, int position) {
        Log.d("StatTracker", module + "|" + action + "|" + content + "|" + id + "|" + source + "|"
                + keyword + "|" + extra + "|" + position);
    }
}
