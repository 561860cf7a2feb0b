package app.device;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.storage.PrefsStore;

/**
 * Reads the device id the guideline app publishes through its content provider and keeps it as
 * "deviceId_guideline", which DeviceUtils.getDeviceId prefers over this app's own id. Without
 * that app (no provider, no row) nothing is stored.
 */
public class DeviceIdTask extends AsyncTask<Void, Void, String> {

    private final ContentResolver resolver;
    private final Uri uri;
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;

    public DeviceIdTask(Context context, ContentResolver resolver, Uri uri, String[] projection,
                        String selection, String[] selectionArgs) {
        this.resolver = resolver;
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    @Override
    protected String doInBackground(Void... params) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
            }
        } catch (RuntimeException e) {
            // The provider is missing or refuses the query.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            PrefsStore.appConfig.edit().putString("deviceId_guideline", deviceId).apply();
        }
    }
}
