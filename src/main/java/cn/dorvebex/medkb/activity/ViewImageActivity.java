/*
 * Shows a single image from the "url" extra in a zoomable PhotoView loaded through Universal Image
 * Loader, with a back button that closes the screen and a download button that can be hidden.
 * Tapping download starts a SaveImageTask, which fetches the same URL off the main thread and
 * writes it to a "dorvebex" pictures location. Before Android 10 that location is the app's
 * external pictures directory; from Android 10 on it is a MediaStore entry. The task disables the
 * button in onPreExecute and re-enables it in showResult, and onDestroy cancels any task still
 * held in saveTask.
 */
package cn.dorvebex.medkb.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import app.api.AuthSigner;
import app.res.ColorResIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.ui.SnackbarHelper;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.android.common.util.HttpUtils;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen viewer for one image URL, with an optional button that saves the image under a
 * "dorvebex" pictures folder.
 */
public class ViewImageActivity extends BaseActivity {
    private PhotoView photoView;
    private ImageView downloadButton;
    private ImageView backButton;
    private String imageUrl;
    private SaveImageTask saveTask;
    /**
     * The download button is hidden when this equals 1. It stays 1 when the intent has no extras
     * at all, but becomes 0 when extras exist without a "no_download" key, so the button then
     * shows.
     */
    private int noDownload = 1;
    /**
     * Set to this activity in onCreate before the views are built; SaveImageTask reads it from its
     * background thread for storage paths and the content resolver.
     */
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.view_image);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imageUrl = extras.getString("url");
            noDownload = extras.getInt("no_download", 0);
        }
        context = this;
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling means onPostExecute is not called, so a save that is cancelled here shows no
        // snackbar and touches no views of the destroyed screen.
        if(saveTask != null){
            saveTask.cancel(true);
            saveTask = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", imageUrl);
    }

    private void initViews() {
        getWindow().setStatusBarColor(getResources().getColor(ColorResIds.black));
        photoView = findViewById(ResourceIds.iv_image);
        ImageLoader.getInstance().displayImage(imageUrl,photoView);
        downloadButton = findViewById(ResourceIds.iv_download);
        backButton = findViewById(ResourceIds.iv_back);
        if (noDownload == 1) {
            downloadButton.setVisibility(View.INVISIBLE);
        }
    }

    private void initListeners(){
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ViewImageActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each tap builds a new task and replaces the reference. execute runs onPreExecute
                // at once, which disables the button, so a second tap cannot start another save
                // while one runs.
                saveTask = new SaveImageTask(imageUrl);
                saveTask.execute();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
    /**
     * Returns the saved File, or null with any failure kept in exception; showResult reads both
     * back on the main thread.
     */
    class SaveImageTask extends AsyncTask<Object,Void,File> {
        private String url;
        private String filePath;
        private Exception exception;
        SaveImageTask(String url) {
            super();
            this.url = url;
        }

        protected File doInBackground(Object... args) {
            try {
                String extension = ".jpg";
                String mimeType = "image/jpeg";
                // Only the URL ending picks the type, case-insensitively: "a/b.PNG" gives ".png"
                // and "image/png", while "a/b.webp" or a URL with a query string falls back to
                // ".jpg" and "image/jpeg".
                if (url.toLowerCase().endsWith(".png")) {
                    extension = ".png";
                    mimeType = "image/png";
                } else if (url.toLowerCase().endsWith(".gif")) {
                    extension = ".gif";
                    mimeType = "image/gif";
                }
                // The current millisecond count plus the chosen extension, so two saves in the
                // same millisecond would get the same name.
                String fileName = System.currentTimeMillis() + extension;
                // 如果是Android 10以下版本则继续使用原有的方式保存图片
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    File picturesDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "dorvebex");
                    if (!picturesDir.exists()) {
                        picturesDir.mkdirs();
                    }
                    filePath = picturesDir + File.separator + fileName;
                    // HttpUtils.downloadFile writes to filePath and its result is returned as is;
                    // the media scan is only requested when that file really exists.
                    File downloadedFile = HttpUtils.downloadFile(url, filePath, AuthSigner.getTimestamp(), null);
                    if (downloadedFile != null && downloadedFile.exists()) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(downloadedFile));
                        context.sendBroadcast(intent);
                    }
                    return downloadedFile;
                } else {
                    // Android 10 及以上通过 MediaStore 写入图片
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                    values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/dorvebex");
                    // A null uri means no MediaStore row was created; it returns null without
                    // setting exception, so showResult shows nothing.
                    Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri == null) {
                        return null;
                    }
                    OutputStream os = null;
                    InputStream is = null;
                    try {
                        os = context.getContentResolver().openOutputStream(uri);
                        // The bytes come from the URL produced by OkHttp3Utils.backendUrl rather
                        // than from url directly, with 10-second connect and read timeouts.
                        HttpURLConnection urlConnection = (HttpURLConnection) new URL(OkHttp3Utils.backendUrl(url)).openConnection();
                        urlConnection.setConnectTimeout(10000);
                        urlConnection.setReadTimeout(10000);
                        urlConnection.connect();
                        is = urlConnection.getInputStream();
                        byte[] buffer = new byte[4096];
                        int read;
                        // Copies in 4096-byte chunks until read returns -1 at end of stream,
                        // writing only the bytes actually read.
                        while ((read = is.read(buffer)) != -1) {
                            os.write(buffer, 0, read);
                        }
                        return new File(uri.toString());
                    } catch (Exception e) {
                        // Removes the partly written MediaStore row so a failed download leaves no
                        // broken image behind, then rethrows so the outer catch records the error.
                        context.getContentResolver().delete(uri, null, null);
                        throw e;
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e) {
                            }
                        }
                        if (os != null) {
                            try {
                                os.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Failures from either branch, such as a timeout or an HTTP error stream, end
                // here; the message is shown later by showResult.
                exception = ex;
                return null;
            }
        }

        /**
         * Runs on the main thread through onPostExecute. An error takes precedence over the
         * result, and a null file without an error returns quietly.
         */
        protected void showResult(File imageFile) {
            downloadButton.setEnabled(true);
            if (exception != null) {
            SnackbarHelper.showSnackbarWithIcon(ViewImageActivity.this,exception.getMessage(),
                    SnackbarIconEnum.NET);
                return;
            }
            if (imageFile == null) {
                return;
            }
            // 通知系统图库扫描保存的图片
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(imageFile));
            sendBroadcast(intent);
            SnackbarHelper.showInfo(ViewImageActivity.this, "图片保存成功");
        }

        protected void onPreExecute() {
            downloadButton.setEnabled(false);
        }

        protected void onPostExecute(File result) {
            showResult(result);
        }
    }
}
