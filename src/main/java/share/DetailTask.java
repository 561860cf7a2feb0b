package share;

import android.os.AsyncTask;

/**
 * Loads the detail of what is about to be shared; a screen holds one so that it can cancel it when
 * it closes.
 */
public abstract class DetailTask extends AsyncTask<Object, Integer, String> {
}
