/*
 * Opens or downloads guideline PDFs and single attachments for the logged-in user.
 * downloadGuideline and downloadAttachment first pass checkLogin, then turn the model into a
 * GuidelineOffline record and hand it to openOrDownloadFile. That method opens a stored file that
 * has a database record, deletes a stored file that has none, and otherwise goes to
 * checkAndDownload or showLinkDialog. A download runs in an AsyncTask, writes a .part file that is
 * renamed on success, keeps the UserDao record in step with the outcome, and reports each stage as
 * a local broadcast on ACTION_DOWNLOAD and through the DownloadCallback. Every prompt is stored in
 * the one dialog field, so showing a new prompt replaces the one the click handlers dismiss.
 */
package app.guideline.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api.PayGuideApi;

import app.res.ColorResIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;

import app.storage.PrefsStore;

import router.IntentRouter;

import cn.dorvebex.android.common.util.SignUtil;

import cn.dorvebex.android.account.activity.UserInfoActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.DialogUtils;
import cn.dorvebex.android.common.util.HttpUtils;
import cn.dorvebex.android.db.DataBaseContext;
import cn.dorvebex.android.db.UserDao;
import cn.dorvebex.guideline.activity.GuidelineWebViewActivity;
import cn.dorvebex.guideline.model.Guideline;
import cn.dorvebex.guideline.model.GuidelineAttachment;
import cn.dorvebex.guideline.model.GuidelineOffline;
import cn.dorvebex.medkb.activity.ViewPdfOnlineActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context must be an Activity for checkLogin, which casts it to start activities for a result;
 * broadcasts go through its application context.
 */
public class GuidelineDownloader {

    /**
     * An attachment is downloadable when it has a file to fetch; the callers then require
     * download_flg "Y" before downloading it.
     */
    public boolean isDownloadable(GuidelineAttachment attachment) {
        // A null attachment or an empty file_url gives false instead of throwing.
        return attachment != null && !TextUtils.isEmpty(attachment.file_url);
    }

    private Context context;
    private UserDao userDao;
    /**
     * Read once in the constructor, with a default of 1. The value 1 lets new records use
     * file_type app and any other value gives web, so a changed setting only affects a new
     * instance.
     */
    private int downloadType;
    /**
     * Holds whichever prompt was shown last; each show method overwrites it, and a click handler
     * dismisses whatever it holds at click time.
     */
    private Dialog dialog;
    /**
     * onClear runs when a check fails, a download fails, the redownload prompt is abandoned or an
     * unrecorded file is deleted. onOpenFile runs when a stored file is opened, and onError only
     * when openOrDownloadFile gets an empty url.
     */
    private DownloadCallback listener;

    public GuidelineDownloader(Context context, DownloadCallback listener) {
        this.context = context;
        this.downloadType = PrefsStore.userSetting.getInt("setting_guideline_download_app", 1);
        this.listener = listener;
        try {
            // If this throws, userDao stays null and only a log line is written.
            userDao = DataBaseContext.getUserDaoInstance(context.getApplicationContext());
        } catch (Exception e) {
            Log.e("DownLoadPdfUtil", e.toString());
        }
    }

    /**
     * Runs three checks in order, stops at the first that fails and calls onClear before each
     * false. External storage must be mounted, user_token must be non-empty with user_id other
     * than "0", and is_user_profile_complete must be non-zero. A missing login starts the routed
     * activity with request code 0, but only if the router returns an intent. An incomplete
     * profile starts UserInfoActivity with request code 1.
     */
    public boolean checkLogin() {
        if (!DeviceUtils.isExternalStorageMounted()) {
            listener.onClear();
            Toast.makeText(context, DeviceUtils.getSdCardStatus(), Toast.LENGTH_SHORT).show();
            return false;
        }
        String user_token = PrefsStore.userConfig.getString("user_token", "");
        String user_id = PrefsStore.userConfig.getString("user_id", "0");
        if (TextUtils.isEmpty(user_token) || user_id.equals("0")) {
            listener.onClear();
            Intent intent = IntentRouter.buildIntent(context, "GuidelineDetailActivity", "指南详情-下载前检测", null, null, false);
            if (intent != null) {
                ((Activity) context).startActivityForResult(intent, 0);
            }
            return false;
        } else {
            int is_user_profile_complete = PrefsStore.userConfig.getInt("is_user_profile_complete", 0);
            if (is_user_profile_complete == 0) {
                listener.onClear();
                Toast.makeText(context, StringResources.guideline_download_user_profile_tip, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context, UserInfoActivity.class);
                ((Activity) context).startActivityForResult(intent, 1);
                return false;
            }
            return true;
        }
    }

    private boolean fileExists(String fileName) {
        // An empty name is false without touching the disk; otherwise the name is resolved
        // directly under the storage directory, where startDownload also writes.
        return !TextUtils.isEmpty(fileName) && new File(StoragePaths.getStoragePath() + "/" + fileName).exists();
    }

    /**
     * The last two parameters are only forwarded; openOrDownloadFile fills them with its
     * guidelineLink and cmsLink, and startDownload builds the stored file name itself.
     */
    private void checkAndDownload(final GuidelineOffline gl, final String url, final String fileName, final String fileType) {
        //先判断设置中此功能是否开启，如果设置为使用此功能，判断当前网络连接是否是wifi，如果不是则提示用户，如果用户未确认下载，则取消下载
        if (PrefsStore.userSetting.getInt("user_setting_no_image_no_wifi", 0) > 0 && DeviceUtils.getNetworkType(context) != 1) {
            dialog = DialogUtils.showMessageDialog(context, "下载指南", "现在的网络状态不是WIFI，是否开始下载？", context.getResources().getString(StringResources.guideline_download_confirm),
                    context.getResources().getString(StringResources.guideline_download_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) dialog.dismiss();
                            //效验数据库中是否中下载记录
                            long id = userDao.getId4GuidelineOffline(
                                    8,
                                    gl.guideline_id,
                                    gl.guideline_sub_id,
                                    gl.url
                            );
                            // Same decision as the direct path below.
                            if (id > 0) {
                                showRedownloadDialog(id, gl, url, fileName, fileType);
                            } else {
                                startDownload(gl, url, fileName, fileType);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
            dialog.show();
        } else {
            // Reached only when openOrDownloadFile found no file under its fileName. A positive id
            // for type 8 with this guideline id, sub id and url means a record exists without its
            // file, so the user is asked before that record is replaced.
            long id = userDao.getId4GuidelineOffline(
                    8,
                    gl.guideline_id,
                    gl.guideline_sub_id,
                    gl.url
            );
            if (id > 0) {
                showRedownloadDialog(id, gl, url, fileName, fileType);
            } else {
                startDownload(gl, url, fileName, fileType);
            }
        }
    }

    /** The action GuidelineDetailActivity's DownloadReceiver listens to. */
    public static final String ACTION_DOWNLOAD = "cn.dorvebex.download.adapter.to.detail.BROADCAST";

    /**
     * Records the download (download_flag 1), fetches url into StoragePaths in the background and
     * reports on ACTION_DOWNLOAD: finish 0 while running, 1 when stored (the record then holds the
     * file name with download_flag 2 and the file is opened), -1 when it failed, or error with code
     * 55000 when the server refuses a paid guideline. A failed download leaves no record and no file.
     */
    private void startDownload(final GuidelineOffline gl, final String url, String fileName, String fileType) {
        // The sub id wins when positive: sub 0 and id 7 give 7, while sub 12 gives 12.
        final long bizId = gl.guideline_sub_id > 0 ? gl.guideline_sub_id : gl.guideline_id;
        // Overwrites any earlier file_name on gl. For example, bizId 7 and a url hash of 255 give
        // guideline_7_ff.pdf, and a negative hash prints as eight hex digits.
        gl.file_name = "guideline_" + bizId + "_" + Integer.toHexString(url.hashCode()) + ".pdf";
        // The record is inserted before the task starts, and recordId lets onPostExecute remove it
        // again on failure.
        final long recordId = userDao.addGuidelineOffline(gl);
        new AsyncTask<Void, Long, String>() {
            // Set only when the pay check stops the download, including a null server reply; it
            // selects the error broadcast with code 55000 over finish -1.
            private boolean refused;

            @Override
            protected void onPreExecute() {
                sendDownloadBroadcast(url, 0, 0);
            }

            @Override
            protected String doInBackground(Void... params) {
                try {
                    // Only non-free guidelines ask the server first. A non-empty error_msg or a
                    // null reply refuses the download, while a reply that is not valid JSON throws
                    // into the catch and is reported as an ordinary failure.
                    if (!SignUtil.isFree(gl.pay_money)) {
                        long userId = Long.valueOf(PrefsStore.userConfig.getString("user_id", "0"));
                        String check = PayGuideApi.checkDownload(userId, bizId, gl.sub_type);
                        String errorMsg = check == null ? "下载错误，请稍候重试" : new JSONObject(check).optString("error_msg");
                        if (!TextUtils.isEmpty(errorMsg)) {
                            refused = true;
                            return errorMsg;
                        }
                    }
                    File part = new File(StoragePaths.getStoragePath() + "/" + gl.file_name + ".part");
                    // A leftover .part is removed first so that the length check below cannot pass
                    // on old bytes.
                    part.delete();
                    HttpUtils.downloadFile(url, part.getPath(), gl.userid, null);
                    File file = new File(StoragePaths.getStoragePath() + "/" + gl.file_name);
                    // Success needs a non-empty .part, an old target that is absent or deleted,
                    // and a successful rename, so the final name never holds a partly written
                    // file. Returning null is the success signal for onPostExecute.
                    if (part.length() > 0 && (!file.exists() || file.delete()) && part.renameTo(file)) {
                        return null;
                    }
                    part.delete();
                } catch (Exception e) {
                    Log.e("DownLoadPdfUtil", e.toString());
                    new File(StoragePaths.getStoragePath() + "/" + gl.file_name + ".part").delete();
                }
                // Reached after a failed rename or a caught exception.
                return "下载错误，请稍候重试";
            }

            @Override
            protected void onPostExecute(String errMsg) {
                // Any non-null message counts as a failure. The record added before the task is
                // deleted, then the receiver gets either the refusal (error, code, msg) or finish
                // -1 with err_msg.
                if (errMsg != null) {
                    userDao.delGuidelineOffline(recordId);
                    listener.onClear();
                    Intent intent = new Intent(ACTION_DOWNLOAD);
                    intent.putExtra("url", url);
                    if (refused) {
                        intent.putExtra("error", true);
                        intent.putExtra("code", 55000);
                        intent.putExtra("msg", errMsg);
                    } else {
                        intent.putExtra("finish", -1);
                        intent.putExtra("err_msg", errMsg);
                    }
                    LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
                    return;
                }
                // Marks the record downloaded by guideline id, sub id and url, passing
                // gl.file_name for both name arguments, then reports 100 and opens the file under
                // its new name.
                userDao.updGuidelineOffline4Downloaded(gl.guideline_id, gl.guideline_sub_id, url, gl.file_name, gl.file_name);
                sendDownloadBroadcast(url, 1, 100);
                openFile(gl);
            }
        }.execute();
    }

    /**
     * Progress is only ever 0 when the task starts and 100 on success, and LocalBroadcastManager
     * keeps the broadcast inside the app.
     */
    private void sendDownloadBroadcast(String url, int finish, int progress) {
        Intent intent = new Intent(ACTION_DOWNLOAD);
        intent.putExtra("url", url);
        intent.putExtra("finish", finish);
        intent.putExtra("progress", progress);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Opens a stored guideline file: file_type "app" in a PDF viewer, otherwise (or when no viewer
     * takes it) in the online viewer with its url.
     */
    private void openFile(GuidelineOffline gl) {
        File file = new File(StoragePaths.getStoragePath() + "/" + gl.file_name);
        if ("app".equals(gl.file_type)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority is the package name plus .provider; if the provider cannot map the
                // file, getUriForFile throws, and the catch falls through to the online viewer.
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), "application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // When no activity handles application/pdf, control also falls through to the
                // online viewer.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    return;
                }
            } catch (Exception e) {
                Log.e("DownLoadPdfUtil", e.toString());
            }
        }
        // The online viewer gets the remote url, not the local file.
        Intent intent = new Intent(context, ViewPdfOnlineActivity.class);
        intent.putExtra("pdf_url", gl.url);
        intent.putExtra("title", gl.title);
        context.startActivity(intent);
    }

    /**
     * Uses the first attachment, so list_attachment must not be empty. With three attachments the
     * title is the first attachment's file_name, and with one it is the guideline title. file_type
     * is app only when the guideline has an app attachment and downloadType is 1.
     */
    private GuidelineOffline buildOfflineFromGuideline(Guideline guideline) {
        GuidelineOffline gl = new GuidelineOffline();
        gl.url = guideline.list_attachment.get(0).file_url;
        gl.branch_id = guideline.branch_id;
        gl.branch_name = guideline.branch_name;
        gl.type = 8;
        gl.sub_type = guideline.sub_type;
        gl.guideline_id = guideline.guideline_id;
        gl.guideline_sub_id = guideline.guideline_sub_id;
        if (guideline.list_attachment.size() > 1) {
            gl.title = guideline.list_attachment.get(0).file_name;
        } else {
            gl.title = guideline.title;
        }
        gl.author = guideline.author;
        gl.publish_date = guideline.publish_date;
        gl.download_flag = 1;
        gl.userid = PrefsStore.userConfig.getString("user_id", "0");
        if (guideline.has_app_attachement && downloadType == 1) {
            gl.file_type = "app";
        } else {
            gl.file_type = "web";
        }
        gl.pay_money = guideline.pay_money;
        return gl;
    }


    /**
     * For a single attachment, file_type depends only on downloadType. pay_money falls back to
     * "0.00" when there is no stored record, and startDownload passes that value to isFree.
     */
    private GuidelineOffline buildOfflineFromAttachment(GuidelineAttachment attachment) {
        GuidelineOffline gl = new GuidelineOffline();
        gl.url = attachment.file_url;
        gl.guideline_id = attachment.guideline_id;
        gl.type = 8;
        gl.guideline_sub_id = attachment.guideline_sub_id;
        gl.title = attachment.file_name;
        gl.download_flag = 1;
        gl.userid = PrefsStore.userConfig.getString("user_id", "0");
        if (downloadType == 1) {
            gl.file_type = "app";
        } else {
            gl.file_type = "web";
        }
        gl.pay_money = attachment.guideline_offline != null ? attachment.guideline_offline.pay_money : "0.00";
        return gl;
    }

    // 处理整篇指南下载
    private void prepareGuideline(Guideline guideline, String guidelineLink, boolean showLinkDialog) {
        // Only the first attachment counts. The stored record is reused only while its file is on
        // disk, and then an empty file_type is filled by the same rule as
        // buildOfflineFromGuideline. Otherwise a fresh record is built, and openOrDownloadFile
        // checks the attachment's own file_name.
        GuidelineAttachment attachment = guideline.list_attachment.get(0);
        String fileName;
        GuidelineOffline gl;
        if (attachment.guideline_offline != null) {
            fileName = attachment.guideline_offline.file_name;
            if (fileExists(fileName)) {
                gl = attachment.guideline_offline;
                if (TextUtils.isEmpty(gl.file_type)) {
                    if (guideline.has_app_attachement && downloadType == 1) {
                        gl.file_type = "app";
                    } else {
                        gl.file_type = "web";
                    }
                }
            } else {
                fileName = attachment.file_name;
                gl = buildOfflineFromGuideline(guideline);
            }
        } else {
            fileName = attachment.file_name;
            gl = buildOfflineFromGuideline(guideline);
        }
        String url = attachment.file_url;
        // 如果copyright_method为2，获取外链地址
        if (guideline.copyright_method == 2 && !TextUtils.isEmpty(attachment.full_text_link)) {
            String fullTextLink = attachment.full_text_link;
            openOrDownloadFile(url, fileName, gl, guidelineLink, url, fullTextLink, guideline.web_file_url);
        } else {
            openOrDownloadFile(url, fileName, gl, guidelineLink, url, "", guideline.web_file_url);
        }
    }

    // 处理单个附件下载
    private void prepareAttachment(GuidelineAttachment attachment, String guidelineLink, boolean differentialFlag, String cmsLink) {
        // Same reuse rule as prepareGuideline, except that an empty stored file_type depends only
        // on downloadType.
        String fileName;
        GuidelineOffline gl;
        if (attachment.guideline_offline != null) {
            fileName = attachment.guideline_offline.file_name;
            if (fileExists(fileName)) {
                gl = attachment.guideline_offline;
                if (TextUtils.isEmpty(gl.file_type)) {
                    // 如果数据库中file_type为空，使用默认下载方式
                    if (downloadType == 1) {
                        gl.file_type = "app";
                    } else {
                        gl.file_type = "web";
                    }
                }
            } else {
                fileName = attachment.file_name;
                gl = buildOfflineFromAttachment(attachment);
            }
        } else {
            fileName = attachment.file_name;
            gl = buildOfflineFromAttachment(attachment);
        }
        String url = attachment.file_url;
        // cmsLink goes in the fullTextLink position, so when it is non-empty a missing file leads
        // to showLinkDialog with an empty web address instead of a download.
        openOrDownloadFile(url, fileName, gl, guidelineLink, url, cmsLink, "");
    }

    /**
     * 提示指南文件不存在，是否重新下载
     *
     * @param id               下载记录的id
     * @param gl               指南实体
     * @param url              指南附件地址
     */
    private void showRedownloadDialog(final long id, final GuidelineOffline gl, final String url, final String guidelineLink, final String cmsLink) {
        // The last two parameters come from checkAndDownload and are forwarded unchanged to
        // startDownload.
        dialog = DialogUtils.createBaseDialog(context);
        View view = LayoutInflater.from(context).inflate(LayoutIds.dialog_confirm, null);
        Button btnOk = view.findViewById(ResourceIds.btn_ok);
        final Button btnCancel = view.findViewById(ResourceIds.btn_cancel);
        TextView tvMessage = view.findViewById(ResourceIds.tv_message);
        tvMessage.setText("指南文件不存在，是否重新下载？");
        tvMessage.setTextColor(ContextCompat.getColor(context, ColorResIds.guideline_text_color_616161));
        btnOk.setText("重新下载");
        btnCancel.setText("放弃");
        btnCancel.setTextColor(ContextCompat.getColor(context, ColorResIds.guideline_text_color_121212));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClear();
                if (dialog != null) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // 先从数据库中删除记录
                userDao.delGuidelineOffline(id);
                // The old record is deleted before startDownload inserts a new one, so it is
                // replaced rather than duplicated; cancelling keeps it and calls onClear.
                startDownload(gl, url, guidelineLink, cmsLink);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 打开或下载文件
     *
     * @param url              文件下载地址
     * @param fileName         文件名称
     * @param gl               指南实体
     * @param fullTextLink     指南全文链接
     * @param guidelineWebLink 指南web地址
     */
    public void openOrDownloadFile(String url, String fileName, final GuidelineOffline gl, String guidelineLink, String cmsLink, String fullTextLink, String guidelineWebLink) {
        // Without a url nothing is opened or downloaded, and the event properties below are also
        // skipped.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        String eventCat = "download";
        // 未下载 直接下载
        if (TextUtils.isEmpty(fileName) || (!TextUtils.isEmpty(fileName) && !fileExists(fileName))) {
            if (TextUtils.isEmpty(fullTextLink)) {
                checkAndDownload(gl, url, guidelineLink, cmsLink);
            } else {
                // 如果fullTextLink有地址，弹出提示框
                showLinkDialog(fullTextLink, guidelineWebLink);
            }
        } else {
            // 已下载：有下载记录则打开，否则删除文件
            GuidelineOffline go = userDao.getGuidelineOfflineByUrl(url);
            // A file on disk counts as downloaded only when a record exists for this url, and that
            // record's own file_name and file_type decide what openFile opens. A file without a
            // record is deleted, so the next request downloads it again.
            if (go != null) {
                listener.onOpenFile(url);
                openFile(go);
                eventCat = "open";
            } else {
                if (!TextUtils.isEmpty(fileName) && fileExists(fileName)) {
                    File file = new File(StoragePaths.getStoragePath() + "/" + fileName);
                    file.delete();
                    listener.onClear();
                }
            }
        }
        // biz_type is sub_type, raised to 1 when it is zero or negative. biz_id prefers the sub
        // id, so sub 0 and id 7 give 7. Branch fields are set only for a positive branch_id. cat
        // is open only when a recorded file was opened and download otherwise.
        try {
            // 构建统计属性
            long guidelineId = gl.guideline_id;
            long guidelineSubId = gl.guideline_sub_id;
            int subType = gl.sub_type;
            long bizId = guidelineSubId > 0 ? guidelineSubId : guidelineId;
            if (subType <= 0) {
                subType = 1;
            }
            JSONObject properties = new JSONObject();
            properties.put("biz_type", subType);
            properties.put("biz_id", bizId);
            if (gl.branch_id > 0) {
                properties.put("branch_id", gl.branch_id);
                properties.put("branch_name", gl.branch_name);
            }
            if (SignUtil.isFree(gl.pay_money)) {
                properties.put("is_free", 1);
            } else {
                properties.put("is_free", 0);
            }
            properties.put("cat", eventCat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both entry points return without doing anything when checkLogin fails.
     */
    public void downloadGuideline(Guideline guideline, String guidelineLink, boolean showLinkDialog) {
        if (!checkLogin()) return;
        prepareGuideline(guideline, guidelineLink, showLinkDialog);
    }

    public void downloadAttachment(GuidelineAttachment attachment, String guidelineLink, boolean differentialFlag, String cmsLink) {
        if (!checkLogin()) return;
        prepareAttachment(attachment, guidelineLink, differentialFlag, cmsLink);
    }

    /**
     * Confirming opens GuidelineWebViewActivity with url as web_link and cmsLink as pdf_url; no
     * cancel handler is supplied.
     */
    public void showLinkDialog(final String url, final String cmsLink) {
        // 弹出提示框，确认后打开网页
        dialog = DialogUtils.showConfirmDialog(context, context.getString(StringResources.guideline_hint1), null, null, context.getString(StringResources.confirm), context.getString(StringResources.wait_second), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("web_link", url);
                bundle.putString("pdf_url", cmsLink);
                Intent intent = new Intent(context, GuidelineWebViewActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, null);
        dialog.show();
    }
}
