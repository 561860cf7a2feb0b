package tracking;

import android.util.Log;

/**
 * Records a named user event of the older drug home (DrugsCatHomeActivity) in the log.
 */
public class Tracker {

    public void track(String event) {
        Log.d("Tracker", event);
    }
}
