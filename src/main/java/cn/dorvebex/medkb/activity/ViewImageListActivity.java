/*
 * Pages through image URLs from the "urls" extra in a ViewPager, starting at the "pageIndex"
 * extra, with a "current/total" title and a button that saves the image on screen.
 * ImagePagerAdapter builds one PhotoView per page and loads it with Glide, while
 * PageChangeListener keeps pageIndex and the title in step with swipes. Tapping save hands the
 * current page's URL to SaveImageTask, which writes to app external storage before Android 10 or
 * into MediaStore from Android 10 on. Below Android 10 the task starts only once
 * WRITE_EXTERNAL_STORAGE is granted. A missing or empty list closes the screen in onCreate before
 * any view is set up.
 */
package cn.dorvebex.medkb.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.api.AuthSigner;
import app.res.ColorResIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.ui.SnackbarHelper;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.android.common.util.HttpUtils;
import cn.dorvebex.android.widget.HackyViewPager;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ViewImageListActivity extends BaseActivity  {
    /**
     * Passed to requestPermissions with request code 1 when a save is tapped below Android 10
     * without the storage permission.
     */
    private static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Creates page views on demand; the ViewPager calls instantiateItem and destroyItem as pages
     * come into and leave its range.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * Raw list; each item is cast to String in instantiateItem, so every element must be a URL
         * string.
         */
        private ArrayList imageUrls;
        private Context context;

        public ImagePagerAdapter(Context context) {
            this.context = context;
        }

        public void setImageUrls(ArrayList imageUrls) {
            this.imageUrls = imageUrls;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned, which isViewFromObject relies on
            // being the page object itself.
            container.removeView((View) object);
        }

        public int getCount() {
            // A list that was never set counts as zero pages instead of throwing.
            if(imageUrls == null){
                return 0;
            }
            return imageUrls.size();
        }

        /**
         * Keeps the default result, which marks pages as unchanged, so notifyDataSetChanged does
         * not rebuild existing pages.
         */
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(context);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            String imageUrl = (String)imageUrls.get(position);
            // The placeholder drawable shows until Glide finishes loading, and stays if the load
            // fails.
            Glide.with(context).load(imageUrl).apply(new RequestOptions().placeholder(DrawableIds.app_default_thumb)).into(photoView);
            container.addView(photoView, 0);
            return photoView;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Reads the activity's imageUrls, the same list handed to the adapter: selecting position
         * 2 of 5 URLs sets the title to "3/5".
         */
        public void onPageSelected(int position) {
            pageIndex = position;
            titleView.setText((pageIndex + 1) + "/" + imageUrls.size());
        }
    }

    private TextView titleView;
    private HackyViewPager viewPager;
    private ImageView backButton;
    private ImageView saveButton;
    private ArrayList imageUrls;
    /**
     * Zero-based; read from the "pageIndex" extra, 0 when absent, and shown plus one in the title.
     */
    private int pageIndex = 0;
    private SaveImageTask saveTask;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imageUrls = extras.getStringArrayList("urls");
            pageIndex = extras.getInt("pageIndex");
        }
        // Finishing before setContentView and initViews keeps them from calling size() on a null
        // list; the return stops the rest of onCreate.
        if(imageUrls == null || imageUrls.size() == 0){
            finish();
            return;
        }
        setContentView(LayoutIds.view_image_list);
        context = this;
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(saveTask != null){
            // A cancelled task skips onPostExecute, so no snackbar or button update reaches a
            // destroyed screen.
            saveTask.cancel(true);
            saveTask = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the list is written; the current page index is not stored here.
        outState.putStringArrayList("urls", imageUrls);
    }

    private void initListeners() {
        // Registered after initViews already called setCurrentItem, so the initial page never goes
        // through onPageSelected, which is why initViews sets the first title itself.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ViewImageListActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reads the pager's position on every tap so the save always targets the page now
                // on screen.
                pageIndex = viewPager.getCurrentItem();
                String imageUrl = (String) imageUrls.get(pageIndex);
                // URLUtil.isNetworkUrl accepts only http and https URLs; anything else does
                // nothing but the tracking call.
                if (URLUtil.isNetworkUrl(imageUrl)){
                    // From Android 10 the save starts without any permission check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        saveTask = new SaveImageTask(imageUrl);
                        saveTask.execute();
                    } else if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                        saveTask = new SaveImageTask(imageUrl);
                        saveTask.execute();
                    }
                    else{
                        // No task starts in this branch; the click only asks for the permission
                        // with request code 1.
                        ActivityCompat.requestPermissions(ViewImageListActivity.this, storagePermissions, 1);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initViews() {
        getWindow().setStatusBarColor(getResources().getColor(ColorResIds.black));
        titleView = findViewById(ResourceIds.app_header_title);
        // With pageIndex 0 and three URLs the title starts as "1/3".
        titleView.setText((pageIndex + 1) + "/" + imageUrls.size());
        saveButton = findViewById(ResourceIds.iv_download);
        backButton = findViewById(ResourceIds.iv_back);
        viewPager = findViewById(ResourceIds.view_pager);
        ImagePagerAdapter adapter = new ImagePagerAdapter(context);
        adapter.setImageUrls(imageUrls);
        viewPager.setAdapter(adapter);
        // Shows the starting page before the change listener is attached in initListeners.
        viewPager.setCurrentItem(pageIndex);
    }

    /**
     * Returns the saved File, or null with any failure kept in exception; showResult reads both
     * back on the main thread.
     */
    private class SaveImageTask extends AsyncTask<Object, Void, File> {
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
                // Only the URL ending picks the type, case-insensitively: "x.GIF" gives ".gif" and
                // "image/gif", while any other ending falls back to ".jpg" and "image/jpeg".
                if (url.toLowerCase().endsWith(".png")) {
                    extension = ".png";
                    mimeType = "image/png";
                } else if (url.toLowerCase().endsWith(".gif")) {
                    extension = ".gif";
                    mimeType = "image/gif";
                }
                // The current millisecond count plus the chosen extension names the file in both
                // branches.
                String fileName = System.currentTimeMillis() + extension;
                // 如果是Android 10以下版本则继续使用原有的方式保存图片
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    File picturesDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "dorvebex");
                    if (!picturesDir.exists()) {
                        picturesDir.mkdirs();
                    }
                    filePath = picturesDir + File.separator + fileName;
                    // HttpUtils.downloadFile writes to filePath and its result is returned as is;
                    // a scan is requested only when that file exists.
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
                    Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    // Without a MediaStore row nothing is written and exception stays null, so
                    // showResult returns quietly.
                    if (uri == null) {
                        return null;
                    }
                    OutputStream os = null;
                    InputStream is = null;
                    try {
                        os = context.getContentResolver().openOutputStream(uri);
                        // Fetches from the URL produced by OkHttp3Utils.backendUrl, with 10-second
                        // connect and read timeouts.
                        HttpURLConnection urlConnection = (HttpURLConnection) new URL(OkHttp3Utils.backendUrl(url)).openConnection();
                        urlConnection.setConnectTimeout(10000);
                        urlConnection.setReadTimeout(10000);
                        urlConnection.connect();
                        is = urlConnection.getInputStream();
                        byte[] buffer = new byte[4096];
                        int read;
                        // Copies 4096 bytes at a time until read returns -1, writing only the
                        // count actually read.
                        while ((read = is.read(buffer)) != -1) {
                            os.write(buffer, 0, read);
                        }
                        return new File(uri.toString());
                    } catch (Exception e) {
                        // Deletes the partly written row so a failed download leaves no broken
                        // gallery entry, then rethrows to the outer catch.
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
                // Any failure from either branch is kept for showResult, which shows its message
                // with the network icon.
                exception = ex;
                return null;
            }
        }

        /**
         * Runs on the main thread through onPostExecute. It always re-enables the save button
         * first, even on error or a null result.
         */
        protected void showResult(File imageFile) {
            saveButton.setEnabled(true);
            if (exception != null) {
                SnackbarHelper.showSnackbarWithIcon(ViewImageListActivity.this,exception.getMessage(),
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
            SnackbarHelper.showInfo(ViewImageListActivity.this, "图片保存成功");
        }

        protected void onPreExecute() {
            // Runs on the main thread inside execute, before the background work starts, so
            // repeated taps cannot start overlapping saves.
            saveButton.setEnabled(false);
        }

        protected void onPostExecute(File result) {
            showResult(result);
        }
    }
}
