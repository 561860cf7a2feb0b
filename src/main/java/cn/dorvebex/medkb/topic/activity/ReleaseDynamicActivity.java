/*
 * Lets the user write one of three kinds of post (a dynamic when the "from" extra is 1, a question
 * when it is 2, an answer when it is 3), attach pictures and documents, and publish it through
 * ReleaseDynamicPresenter. Each picked picture is uploaded at once through the presenter, and its
 * server name comes back in showUploadPicResult, keyed by the local path. Documents are checked
 * for type and size and then sent by UploadFileTask as a signed multipart POST with a progress
 * circle; handleResult keeps the accepted ones in the index-aligned fileBeans and fileJsons lists.
 * On submit, validateInput gates the post, the uploaded picture names are gathered in grid order,
 * and the presenter's reply lands in showIssueResult or showError. onCreate builds the presenter
 * and the publishing dialog before initViews, because the handlers wired there use both.
 */
package cn.dorvebex.medkb.topic.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AppConstants;
import app.auth.AnalyticsTracker;
import app.auth.UserSession;
import app.constants.AnalyticsEvents;
import app.constants.AppConfig;
import app.widget.LoadingDialog;
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;
import app.ui.SnackbarHelper;
import app.util.DialogUtils;
import app.storage.PrefsStore;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.CodecUtils;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.GsonUtils;
import cn.dorvebex.android.common.util.KeyboardUtils;
import cn.dorvebex.android.common.util.MediaFileUtils;
import cn.dorvebex.android.common.util.PermissionDialog;
import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.android.common.util.DateUtils;
import cn.dorvebex.android.common.util.ToastUtils;
import cn.dorvebex.android.common.util.UriUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.android.widget.CircleProgressView;
import cn.dorvebex.medkb.account.adapter.PickPictureAdapter;
import cn.dorvebex.medkb.account.bean.ImageInfo;
import cn.dorvebex.medkb.account.bean.UploadpicBean;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;
import cn.dorvebex.medkb.topic.adapter.FileListAdapter;
import cn.dorvebex.medkb.topic.bean.IssueBean;
import cn.dorvebex.medkb.topic.bean.UploadBean;
import cn.dorvebex.medkb.topic.presenter.ReleaseDynamicPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import topic.view.IssueUploadView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Implements IssueUploadView so the presenter can report publish results, publish errors and
 * picture upload results back to this screen.
 */
public class ReleaseDynamicActivity extends BaseActivity implements View.OnClickListener, IssueUploadView {


    // upload file 声明
    private File uploadFile;

    // 页面参数
    private int from;
    /**
     * Topic group sent with dynamics and questions; defaults to 0 and is replaced when the topic
     * chooser returns.
     */
    private int groupId;
    /**
     * Read from the "contend_id" extra, spelled that way, and used only when publishing a reply.
     */
    private int contentId;
    /**
     * Required for modes 1 and 2 by validateInput, and sent as the "detail" analytics argument on
     * submit.
     */
    private String topicName;
    /**
     * Set to "dynamic", "question" or "answer" by mode and sent as the "type" form field of
     * document uploads; it stays empty when "from" is none of 1 to 3.
     */
    private String uploadType = ""; // 上传类别

    // UI 控件
    ImageView backImage;
    TextView titleText, submitText, uploadFileText, selectedText, selectedTopicText, quizCountText, progressText;

    // PickPictureAdapter 声明
    private PickPictureAdapter pictureAdapter;
    /**
     * Picture entries hold a String path, and the add tile holds an Integer drawable id. Each
     * upload's server name is kept in uploadPaths under the picked picture's path.
     */
    private List<ImageInfo> pictureItems; // 图片列表
    private Map<String, String> uploadPaths;  // 上传图片地址

    // 上传文档模块支持 初始化 FileListAdapter
    RecyclerView fileList;
    /**
     * Documents accepted by the server, in upload order, as shown by fileListAdapter.
     */
    private List<UploadBean.DataBean> fileBeans;
    /**
     * Gson JSON of each entry in fileBeans at the same index; this list is what the publish calls
     * receive.
     */
    private List<String> fileJsons;
    private FileListAdapter fileListAdapter;
    /**
     * Only the latest document upload is tracked; picking another cancels it, and onDestroy
     * cancels it too.
     */
    private UploadFileTask uploadTask;

    // question 模块字段
    LinearLayout quizLayout, topicLayout;
    EditText quizTitleEdit, quizContentEdit, dynamicContentEdit, replyContentEdit;

    RecyclerView picturesList;
    RelativeLayout selectedLayout, loadingLayout;

    private int pageType = 1;

    // 加载圆圈
    CircleProgressView progressView;

    // 消息提示框
    private LoadingDialog publishDialog;

    /**
     * Created in onCreate; receives upload and publish requests and answers through the
     * IssueUploadView methods.
     */
    private ReleaseDynamicPresenter presenter;

    private InputMethodManager inputMethodManager;

    // 检查 EditText 是否可以滚动
    private boolean isTextScrollable(EditText editText) {
        // 获取 EditText 内容的高度
        int contentHeight = editText.getLayout().getHeight();
        // 获取 EditText 可视区域的高度
        int visibleHeight = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        // 获取当前滚动的位置
        int scrollY = editText.getScrollY();
        // 判断是否可以滚动：内容高度大于可视区域高度时才能滚动
        int maxScroll = contentHeight - visibleHeight;
        // maxScroll is content height minus visible height. Example: content 500, visible 300
        // gives 200, so at scrollY 0 the test 0 < 199 is true. Shorter content makes it negative,
        // e.g. -100, where 0 < -101 is false and the method returns false.
        if (maxScroll == 0) {
            // 内容没有超出可视区域，无法滚动
            return false;
        } else if (scrollY > 0 || scrollY < maxScroll - 1) {
            // 可以滚动
            return true;
        }
        return false;
    }

    // 验证用户输入是否有效
    private boolean validateInput() {
        // Modes 1 and 2 need their main text and a topic; any other value, including -1 when the
        // extra is absent, is checked as a reply. Only trimmed text counts, and the question body
        // is never required.
        if (from == 1) {
            // 动态模式验证
            if (TextUtils.isEmpty(dynamicContentEdit.getText().toString().trim())) {
                ToastUtils.showToastCentered("请输入动态内容");
                return false;
            }
            if (TextUtils.isEmpty(topicName)) {
                ToastUtils.showToastCentered("请选择话题");
                return false;
            }
        } else if (from == 2) {
            // 问题模式验证
            if (TextUtils.isEmpty(quizTitleEdit.getText().toString().trim())) {
                ToastUtils.showToastCentered("请输入提问标题");
                return false;
            }
            if (TextUtils.isEmpty(topicName)) {
                ToastUtils.showToastCentered("请选择话题");
                return false;
            }
        } else {
            // 回复模式验证
            if (TextUtils.isEmpty(replyContentEdit.getText().toString().trim())) {
                ToastUtils.showToastCentered("请输入您的回答内容");
                return false;
            }
        }
        // A picture whose upload has not succeeded holds the post back rather than being left out.
        for (ImageInfo imageInfo : pictureItems) {
            // Keys in uploadPaths are local paths, filled only when a successful upload result
            // arrives, so a picture still in flight or whose upload failed blocks publishing until
            // it is removed.
            if (imageInfo.getImagePathOrResId() instanceof String && !uploadPaths.containsKey(imageInfo.getImagePathOrResId())) {
                ToastUtils.showToastCentered("图片尚未上传成功");
                return false;
            }
        }
        return true;
    }

    private void startFileChooser() {
        // Request code 2 with any MIME type, limited to openable content; the result reaches the
        // last branch of onActivityResult, which checks type and size.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 2);
    }

    private void initData() {
    }

    // 初始化
    private void initViews() {
        backImage = findViewById(ResourceIds.img_back);
        titleText = findViewById(ResourceIds.tv_title);
        submitText = findViewById(ResourceIds.tv_submit);

        picturesList = findViewById(ResourceIds.rv_list);

        fileList = findViewById(ResourceIds.rv_list_file);

        uploadFileText = findViewById(ResourceIds.tv_upload_file);

        selectedLayout = findViewById(ResourceIds.layout_selected);
        selectedText = findViewById(ResourceIds.tv_selected);
        selectedTopicText = findViewById(ResourceIds.tv_get_selected);

        quizLayout = findViewById(ResourceIds.layout_quiz);
        quizTitleEdit = findViewById(ResourceIds.et_title_quiz);
        quizCountText = findViewById(ResourceIds.tv_count_quiz);

        quizContentEdit = findViewById(ResourceIds.et_content_quiz);
        dynamicContentEdit = findViewById(ResourceIds.et_content_dynamic);
        replyContentEdit = findViewById(ResourceIds.et_content_reply);

        topicLayout = findViewById(ResourceIds.layout_sel_topic);

        loadingLayout = findViewById(ResourceIds.layout_loading);
        progressView = findViewById(ResourceIds.cpv);
        progressText = findViewById(ResourceIds.tv_progress);

        backImage.setOnClickListener(this);
        submitText.setOnClickListener(this);
        uploadFileText.setOnClickListener(this);
        selectedLayout.setOnClickListener(this);

        // 获取页面传过来的字段信息
        from = getIntent().getIntExtra("from", -1);
        // The intent extras are read after the views are bound, since the topic label is updated
        // from them straight away.
        contentId = getIntent().getIntExtra("contend_id", -1);
        topicName = getIntent().getStringExtra("name");
        groupId = getIntent().getIntExtra("group_id", 0);

        // When the caller passes a topic name, the "select topic" placeholder is swapped for that
        // name.
        if (!TextUtils.isEmpty(topicName)) {
            selectedText.setVisibility(View.GONE);
            selectedTopicText.setVisibility(View.VISIBLE);
            selectedTopicText.setText(topicName);
        }

        // 提问UI隐藏
        quizLayout.setVisibility(View.GONE);

        // 动态UI隐藏
        dynamicContentEdit.setVisibility(View.GONE);

        // 回复 UI 隐藏
        replyContentEdit.setVisibility(View.GONE);

        // All three editors were hidden above and one is shown per mode; for a value outside 1 to
        // 3 none is shown. Replies hide the topic row, matching validateInput, which skips the
        // topic check for them.
        if (from == 1) {
            uploadType = "dynamic";
            titleText.setText("发布动态");

            dynamicContentEdit.setVisibility(View.VISIBLE);
        } else if (from == 2) {
            uploadType = "question";
            titleText.setText("发布提问");
            quizLayout.setVisibility(View.VISIBLE);
        } else if (from == 3) {
            uploadType = "answer";
            titleText.setText("添加回答");
            replyContentEdit.setVisibility(View.VISIBLE);
            topicLayout.setVisibility(View.GONE);
        }

        // 设置提问标题输入框提示文字的不同字号
        String hintText = "请输入标题（例：临床恶性淋巴瘤R-CHOP诱导化疗各药物剂量该如何把控？)";
        // The first five characters of the hint are drawn at 15dp and the rest at 12dp;
        // AbsoluteSizeSpan with true means density-independent pixels.
        SpannableString spannableString = new SpannableString(hintText);
        AbsoluteSizeSpan defaultSizeSpan = new AbsoluteSizeSpan(15, true); // 默认文字大小
        AbsoluteSizeSpan smallerSizeSpan = new AbsoluteSizeSpan(12, true); // 小号文字大小
        // Span ends are exclusive, so 0 to 5 covers exactly the first five characters.
        spannableString.setSpan(defaultSizeSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(smallerSizeSpan, 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        quizTitleEdit.setHint(spannableString);

        // 设置标题最多只能输入30个字
        quizTitleEdit.addTextChangedListener(new LimitTextWatcher(30));

        // 动态输入框监听
        dynamicContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 回复输入框监听
        replyContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 设置提问标题，输入框对emoji表情的屏蔽 设置提问内容，输入框对emoji表情的屏蔽 设置动态标题，输入框对emoji表情的屏蔽 设置回复内容，输入框对emoji表情的屏蔽
        quizTitleEdit.setFilters(new InputFilter[]{DeviceUtils.createEmojiFilter()});
        quizContentEdit.setFilters(new InputFilter[]{DeviceUtils.createEmojiFilter()});
        dynamicContentEdit.setFilters(new InputFilter[]{DeviceUtils.createEmojiFilter()});
        replyContentEdit.setFilters(new InputFilter[]{DeviceUtils.createEmojiFilter()});

        // 解决editText在ScrollView滑动问题
        dynamicContentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the field can scroll, the parent is asked not to intercept, so a drag
                // scrolls the text instead of the page; the request is released on ACTION_UP.
                // Returning false keeps the EditText's own touch handling, such as focus and
                // cursor placement.
                if (v.getId() == ResourceIds.et_content_dynamic) {
                    if (isTextScrollable(dynamicContentEdit)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

        // Same hand-off of scrolling for the reply field.
        replyContentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == ResourceIds.et_content_reply) {
                    if (isTextScrollable(replyContentEdit)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

        // 解决editText在ScrollView滑动问题
        quizContentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same hand-off of scrolling for the question body field.
                if (v.getId() == ResourceIds.et_content_quiz) {
                    if (isTextScrollable(quizContentEdit)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

        // Both lists are set up after the mode is known, though neither depends on it.
        initPictureList();
        initFileList();
    }

    // 设置标题最多只能输入30个字
    class LimitTextWatcher implements TextWatcher {
        /**
         * The cap used when trimming; the counter text and toast below use 30 and 29 directly.
         */
        int maxLength;             // 输入限制的长度
        CharSequence temp;         // 文字变化前的内容
        int start;                 // 光标所在位置
        int count;                 // 输入的字数
        public LimitTextWatcher(int maxLength) {
            this.maxLength = maxLength;
        }
        // 文字变化前
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Kept so onTextChanged can show a length on the counter.
            temp = s;
        }
        // 文字更改时
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter always reads out of 30 whatever maxLength is; the toast shows once the
            // length reaches 30.
            quizCountText.setText(String.format("%d/30",temp.length()));

            if (temp.length() > 29) {
                ToastUtils.showToastCentered("您最多能输入30个字");
            }

            // The insert position and inserted length are kept so afterTextChanged can trim within
            // the new input.
            this.start = start;
            this.count = count;
        }

        // 文字变化后
        @Override
        public void afterTextChanged(Editable s) {
            int selectionStart;
            // Only the tail of what was just typed or pasted is removed. Example: 28 characters,
            // paste 5 at start 28, length 33, excess 3; selectionStart = 28 + (5 - 3) = 30 and
            // characters 30 to 33 go, keeping two of the pasted ones. The delete fires this
            // watcher again, but the length then equals the cap, so nothing more is removed.
            if (s.length() > maxLength){
                // 保留输入的正确内容，删除超出长度的字符
                 selectionStart = start + (count - (s.length() - maxLength));
                 s.delete(selectionStart, selectionStart + (s.length() - maxLength));
            }
        }
    }

    // 打开文件选择器
    private void openFileChooser() {
        // Kept as a separate entry point for the upload-document button.
        startFileChooser();
    }

    // 初始化图片列表
    private void initPictureList() {
        // The grid starts with only the add tile, an Integer drawable id; picture entries are
        // String paths.
        pictureItems = new ArrayList<>();
        uploadPaths = new HashMap<>();
        pictureItems.add(new ImageInfo(Integer.valueOf(MipmapIds.ic_photo_add)));
        pictureAdapter = new PickPictureAdapter(LayoutIds.item_add_photo, pictureItems);
        // Three columns, matching the cap of three pictures kept in onActivityResult.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        picturesList.setLayoutManager(gridLayoutManager);
        picturesList.setAdapter(pictureAdapter);

        pictureAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The add tile also has a close child, but only String entries are ever removed.
                if (id == ResourceIds.img_close) {
                    // 点击关闭按钮，移除对应item
                    if (pictureItems.size() > 0) {
                        // Only image entries can be removed. Its upload stays in uploadPaths, but
                        // publishing sends only the pictures in the grid.
                        if (pictureItems.get(position).getImagePathOrResId() instanceof String) {
                            pictureAdapter.remove(position);
                        }
                        // After a removal leaves two entries ending in a picture, the add tile is
                        // put back. Example: [p1, p2, p3] with no tile, remove p1, giving [p2,
                        // p3], then [p2, p3, +].
                        if (pictureItems.size() == 2 && pictureItems.get(1).getImagePathOrResId() instanceof String) {
                            pictureItems.add(new ImageInfo(Integer.valueOf(MipmapIds.ic_photo_add)));
                        }
                    }
                } else if (id == ResourceIds.imageItem) {
                    // Taps on a picture, or any tap once the grid holds four or more entries, are
                    // ignored, so only the add tile opens the picker.
                    if (pictureItems.size() > 0) {
                        if (pictureItems.size() >= 4 || pictureItems.get(position).getImagePathOrResId() instanceof String) {
                            return;
                        }
                    }
                    showPicturePermissionDialog();
                }
            }
        });
    }

    private void showPicturePermissionDialog() {
        // The flag defaults to "Y", so the explanation dialog appears until the user confirms
        // once; confirming opens the picker and stores "N", after which later taps go straight to
        // the picker. Cancelling leaves the flag, so the dialog shows again next time.
        String topicPushPermissionFlag = PrefsStore.appConfig.getString(AppConstants.topicPushPermissionFlag, "Y");
        if (topicPushPermissionFlag.equals("Y")) {
            Spanned permissionMessage = Html.fromHtml(getString(StringResources.permission_save_camera));
            PermissionDialog permissionDialog = new PermissionDialog(this);
            permissionDialog.setMessage(permissionMessage)
                    .setTitle(getString(StringResources.permission_title))
                    .setSingleButton(true)
                    .setCallback(new PermissionDialog.ButtonCallback() {
                        @Override
                        public void onConfirm() {
                            openImagePicker();
                            // commit() writes the preference synchronously before the dialog
                            // closes.
                            PrefsStore.appConfig.edit().putString(AppConstants.topicPushPermissionFlag, "N").commit();
                            permissionDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            permissionDialog.dismiss();
                        }
                    }).show();
        } else {
            openImagePicker();
        }
    }

    // 初始化 FileList UI
    private void initFileList() {
        // fileBeans and fileJsons grow and shrink together so one position names the same document
        // in both.
        fileBeans = new ArrayList<>();
        fileJsons = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        fileList.setLayoutManager(linearLayoutManager);

        fileListAdapter = new FileListAdapter(this);
        fileList.setAdapter(fileListAdapter);

        fileListAdapter.setListener(new FileListAdapter.FileListListener() {
            @Override
            public void onRemove(int position, UploadBean.DataBean item) {
                // Removal is by position in both lists; the size guard keeps a fileJsons shorter
                // than fileBeans from throwing.
                fileBeans.remove(position);
                if (fileJsons.size() > position) {
                    fileJsons.remove(position);
                }

                // The adapter is handed the whole list again instead of a single removal.
                fileListAdapter.setItems(fileBeans);

                // Dropping below three files brings back the upload button that handleResult hides
                // at three.
                if (fileBeans.size() > 0) {
                    if (fileBeans.size() < 3) {
                        uploadFileText.setVisibility(View.VISIBLE);
                    }
                    fileList.setVisibility(View.VISIBLE);
                } else {
                    fileList.setVisibility(View.GONE);
                }
            }
        });
    }

    // 启动图片选择器
    private void openImagePicker() {
        // Request code 1; the first branch of onActivityResult takes the picked image.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * Only the dialog is closed here; the entered content stays for another try.
     */
    @Override
    public void showError(String msg) {
        // 提交失败 弹框取消
        publishDialog.dismiss();
    }

    @Override
    public void showIssueResult(IssueBean result) {
        // On err_code 0 a toast names the mode, the screen closes, and the static
        // AppConfig.reloadTopicFeedsOnShow flag is set for whichever screen reads it.
        if (result.getErr_code() == 0) {
            // 输出文字
            if (from == 1) {
                ToastUtils.showToastCentered("发布动态成功");
            } else if (from == 2) {
                ToastUtils.showToastCentered("发布问题成功");
            } else if (from == 3) {
                ToastUtils.showToastCentered("发布回答成功");
            }
            // 发布成功 关闭页面并取消弹框
            ReleaseDynamicActivity.this.finish();
            publishDialog.dismiss();
            AppConfig.reloadTopicFeedsOnShow = true;
        } else {
            // A refused post closes the dialog and says why; the text stays on the screen.
            publishDialog.dismiss();
            ToastUtils.showToastCentered(result.getErr_msg());
        }
    }

    @Override
    public void showUploadPicResult(UploadpicBean result, String localPath) {
        // A nonzero err_code or null name stores nothing, so that picture keeps blocking
        // validateInput until it is removed from the grid.
        if (result.getErr_code() == 0) {
            String name = result.getData();
            // The server name is stored Gson-encoded, as a quoted JSON string, under the picked
            // picture's path, whatever order the results arrive in.
            if (name != null) {
                String json = GsonUtils.toJson(name);
                uploadPaths.put(localPath, json);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The topic chooser also uses request code 1 but returns result code 2023, not RESULT_OK,
        // so only a picked image reaches this branch.
        if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // The content URI is turned into a File by UriUtils, and its absolute path becomes
                // the picture's key.
                String realPath = UriUtils.uriToFile(uri, this).getAbsolutePath();
                if (!TextUtils.isEmpty(realPath)) {
                    // The upload starts before the picture is shown, and its result is matched
                    // back through realPath in showUploadPicResult.
                    presenter.uploadPic(new File(realPath), "feedback");
                    pictureItems.add(new ImageInfo(realPath));

                    // 移除加号图标
                    for (int i = 0; i < pictureItems.size(); i++) {
                        if (pictureItems.get(i).getImagePathOrResId() instanceof Integer) {
                            pictureItems.remove(i);
                        }
                    }
                    // 小于三张图显示 + 图标
                    if (pictureItems.size() < 3) {
                        pictureItems.add(new ImageInfo(Integer.valueOf(MipmapIds.ic_photo_add)));
                    }
                    pictureAdapter.notifyDataSetChanged();
                }
            }
        } else if (resultCode == 2023) {
            // 话题选择返回
            topicName = data.getStringExtra("name");
            // The topic chosen on the chooser replaces both the name and the group used when
            // publishing.
            groupId = data.getIntExtra("group_id", 0);

            if (!TextUtils.isEmpty(topicName)) {
                selectedText.setVisibility(View.GONE);
                selectedTopicText.setVisibility(View.VISIBLE);
                selectedTopicText.setText(topicName);
            }
        } else if (resultCode == RESULT_OK) {
            // Any other RESULT_OK lands here, which in practice is the document chooser started
            // with request code 2.
            Uri uri = data.getData();

            ContentResolver resolver = getContentResolver();
            // The display name comes from the provider's OpenableColumns row, while the size is
            // taken from the copied file below.
            Cursor cursor = resolver.query(uri, null, null, null, null);
            int displayNameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            cursor.getColumnIndex(OpenableColumns.SIZE);
            cursor.moveToFirst();

            File pickedFile = UriUtils.uriToFile(uri, this);
            long fileSize = pickedFile.length();
            String displayName = cursor.getString(displayNameIndex);
            cursor.close();
            // The extension comes from the display name, since the copied file's own name may
            // differ.
            String extension = MediaFileUtils.getFileExtension(displayName);

            // Bytes become MiB: 21,000,000 bytes / 1024 / 1024 is about 20.03, so that file is
            // refused. The type check runs before the size check.
            double fileSizeMb = (double) fileSize / 1024 / 1024;
            if (!("pdf".equals(extension) || "docx".equals(extension) || "doc".equals(extension))) {
                SnackbarHelper.showInfo(ReleaseDynamicActivity.this, "请上传.doc、.docx、.pdf格式的文件，并且文件小于20M");
                return;
            }
            if (fileSizeMb > 20) {
                SnackbarHelper.showInfo(ReleaseDynamicActivity.this, "当前上传的文件较大，请您上传小于20M的文件");
                return;
            }
            // The task reads this field from its background thread, so it is set before the task
            // is created.
            uploadFile = pickedFile;
            String path = uploadFile.getPath();
            loadingLayout.setVisibility(View.VISIBLE);
            // A running upload is cancelled so only the newest file reports back into the list.
            if (uploadTask != null) {
                uploadTask.cancel(true);
            }
            // displayName is sent as the "name" form field and signed with the other parameters.
            uploadTask = new UploadFileTask(uploadType, displayName, path);
            uploadTask.execute();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Every click falls through to the analytics call at the end of the method, whichever
        // branch runs.
        int id = view.getId();
        if (id == ResourceIds.img_back) {
            // 返回上一页
            this.finish();
            hideKeyboard(inputMethodManager);
        } else if (id == ResourceIds.tv_submit) {
            if (validateInput()) {
                // 显示加载框
                publishDialog.show();

                // 埋点
                Map<String, Object> customArgs = new HashMap<>();
                customArgs.put("detail", topicName);
                // The uploads of the pictures still in the grid, in grid order.
                List<String> paths = new ArrayList<>();
                for (ImageInfo imageInfo : pictureItems) {
                    // The add tile's Integer never matches a String key, so it is skipped without
                    // a type check.
                    if (uploadPaths.containsKey(imageInfo.getImagePathOrResId())) {
                        paths.add(uploadPaths.get(imageInfo.getImagePathOrResId()));
                    }
                }

                // Each mode sends its own publish call; replies send no analytics event here.
                if (from == 1) {
                    // 动态
                    AnalyticsTracker.trackStatEvent(this, AnalyticsEvents.topiccirclePostupdatesReleaseClick, "话题圈-发动态-发布点击", customArgs);
                    // Every picture has its upload by now (validateInput), and a file is listed
                    // once its upload has arrived.
                    presenter.publishDynamic(dynamicContentEdit.getText().toString(), paths, groupId, fileJsons);
                } else if (from == 2) {
                    // 提问
                    AnalyticsTracker.trackStatEvent(this, AnalyticsEvents.topiccircleAskReleaseClick, "话题圈-提问-发布点击", customArgs);
                    // Questions send title and body, then the group before the picture names,
                    // unlike the dynamic call's argument order.
                    presenter.publishQuestion(quizTitleEdit.getText().toString(), quizContentEdit.getText().toString(), groupId, paths, fileJsons);
                } else if (from == 3) {
                    // 回复
                    presenter.publishReply(contentId, replyContentEdit.getText().toString(), paths, fileJsons);
                }
            }
        } else if (id == ResourceIds.tv_upload_file) {
            // The upload-document button opens the system document chooser.
            openFileChooser();
        } else if (id == ResourceIds.layout_selected) {
            // 跳转到选择话题页面
            Intent intent = new Intent(ReleaseDynamicActivity.this, AllTopicActivity.class);
            intent.putExtra("from", 2);
            intent.putExtra("isFirst", true);
            startActivityForResult(intent, 1);
        }
        // Sent after the branch runs, even when validation fails or the screen is finishing.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch goes to KeyboardUtils before normal dispatch, and the super result is
        // returned so no touch is consumed here.
        KeyboardUtils.hideKeyboardOnTouch(this, ev, null);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter, keyboard manager and publishing dialog must exist before initViews,
        // because the handlers wired there use them.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_release_dynamic);
        presenter = new ReleaseDynamicPresenter(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        publishDialog = DialogUtils.createPublishingDialog(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // AsyncTask.cancel(true) interrupts the worker, and a cancelled task gets onCancelled
        // instead of onPostExecute, so handleResult does not touch views of a destroyed screen.
        super.onDestroy();
        if (uploadTask != null) {
            uploadTask.cancel(true);
            uploadTask = null;
        }
        if (publishDialog!= null) {
            publishDialog.cancel();
            publishDialog = null;
        }
    }

    @Override
    public void onPause() {
        // The keyboard is hidden whenever the screen leaves the foreground.
        super.onPause();
        if (inputMethodManager != null) {
            // 输入法隐藏
            hideKeyboard(inputMethodManager);
        }
    }

    // 文件上传任务
    class UploadFileTask extends AsyncTask {

        /**
         * Set on the worker thread when the request throws and read in handleResult on the main
         * thread after onPostExecute.
         */
        private Exception exception;

        /**
         * Measured once in onPreExecute; handleResult checks it first, so a missing network is
         * reported ahead of any exception.
         */
        private boolean networkAvailable = false;
        private String type;
        private String fileName;
        private String filePath;

        UploadFileTask(String type, String fileName, String filePath) {
            this.type = type;
            this.fileName = fileName;
            this.filePath = filePath;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((Integer[]) values);
        }

        protected void updateProgress(Integer... value) {
            // value[0] is the percentage from doInBackground, 0 to 100 for a file whose size is
            // known.
            progressView.setProgress(value[0]);
            progressText.setText("文件上传中" + value[0] + "%…");
        }

        @Override
        protected void onPreExecute() {
            // The progress circle is reset for each new upload.
            progressView.setProgress(0);
            networkAvailable = DeviceUtils.getNetworkType(context) != 0;
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((String) o);
        }

        /**
         * Builds a signed multipart/form-data body: one part per parameter, then the file part and
         * the closing boundary, and returns the last line of a 200 response, the status code as
         * text otherwise, or the exception message on failure.
         */
        @Override
        protected String doInBackground(Object... objects) {
            Log.i("TAG", "文件上传");
            String result = "";
            // A fresh random boundary per request; it must match the one declared in the
            // Content-Type header.
            String BOUNDARY = UUID.randomUUID().toString();
            String PREFIX = "--";
            String LINE_END = "\r\n";
            String CONTENT_TYPE = "multipart/form-data";
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("app_name", AppConfig.appName);
            paramMap.put("timestamp", DateUtils.currentTimestamp());
            paramMap.put("nonce", CodecUtils.randomString(16));
            paramMap.put("user_id", UserSession.getUserId());
            paramMap.put("type", type);
            paramMap.put("name", fileName);
            // The signature covers exactly the map that is sent as form fields, so any field added
            // after this is left unsigned.
            String sign = SignUtil.sign(paramMap);
            HttpURLConnection conn = null;
            DataOutputStream dos = null;
            InputStream is = null;
            try {
                URL url = new URL(OkHttp3Utils.backendUrl("https://files.example/app/uploadfile"));
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);/* 允许Input流 */
                conn.setDoOutput(true);/* 允许Output流 */
                conn.setRequestMethod("POST");/* 请求方式为POST */
                conn.setUseCaches(false);/* Post请求不能使用缓存 */

                // The boundary is declared here so the server can split the parts written below.
                conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
                conn.setRequestProperty("Cookie", OkHttp3Utils.getCookieString());
                conn.setRequestProperty("Content", CONTENT_TYPE);
                conn.setRequestProperty("Authorization", sign);
                // Ten seconds to connect.
                conn.setConnectTimeout(10000);

                // 1.链接服务器
                conn.connect();
                dos = new DataOutputStream(conn.getOutputStream());

                // text 参数
                if (paramMap.size() > 0) {
                    Iterator keyIter = paramMap.keySet().iterator();
                    while (keyIter.hasNext()) {
                        StringBuffer sb = new StringBuffer();
                        String key = (String) keyIter.next();
                        String value = paramMap.get(key).toString();
                        sb.append(PREFIX).append(BOUNDARY).append(LINE_END)
                                .append("Content-Disposition: form-data; name=\"").append(key).append("\"")
                                .append(LINE_END).append(LINE_END)
                                .append(value).append(LINE_END);
                        String params = sb.toString();
                        Log.i("TAG", key + "=" + params + "##");
                        dos.write(params.getBytes());
                    }
                }

                // 2.文件流参数
                if (uploadFile != null) {
                    StringBuffer sb = new StringBuffer();
                    String fileFieldName = "file";
                    String uploadFileName = uploadFile.getName();
                    sb.append(PREFIX).append(BOUNDARY).append(LINE_END)
                            .append("Content-Disposition: form-data; name=\"").append(fileFieldName).append("\"; filename=\"").append(uploadFileName).append("\"")
                            .append("\r\n");
                    sb.append("Content-Type: application/octet-stream; charset="
                            + "UTF-8" + LINE_END);
                    sb.append(LINE_END);
                    dos.write(sb.toString().getBytes());

                    is = new FileInputStream(uploadFile);  //读入原文件
                    // available() is taken as the file size for progress; an empty file reads -1
                    // at once, so the loop never runs and no division happens.
                    long total = is.available();    //获取文件大小
                    int count = 0;
                    byte[] bytes = new byte[1024];
                    int len = 0;
                    while ((len = is.read(bytes)) != -1) {
                        dos.write(bytes, 0, len);// 3.写入文件
                        count += len;
                        // Progress is bytes sent over the total, as a percent. Example: total
                        // 2048, after the first 1024-byte chunk, 1024 / 2048 * 100 = 50.
                        publishProgress(new Integer[]{(int) ((count / (float) total) * 100)});
                    }
                    dos.write("\r\n".getBytes());// 数据发送完成，加上“\r\n”来表示。


                    // The closing marker is the boundary with "--" on both sides, ending the
                    // multipart body.
                    byte[] endBoundary = (PREFIX + BOUNDARY + PREFIX + LINE_END)//生成终止小结
                            .getBytes();
                    dos.write(endBoundary);
                    dos.flush();
                }
                // Reading the response code completes the request and waits for the server.
                int responseCode = conn.getResponseCode();

                Log.i("i", "" + responseCode);
                // Only the final line of a 200 body is kept, since each line overwrites result.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    InputStreamReader isr = new InputStreamReader(in);
                    BufferedReader reader = new BufferedReader(isr);
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        result = line;
                    }
                    in.close();
                    reader.close();
                } else {
                    // A non-200 status leaves its code as text, such as "500", which handleResult
                    // then fails to parse as a JSON object and shows as an error.
                    result += conn.getResponseCode();
                }
            } catch (Exception e) {
                // handleResult reports the stored exception.
                exception = e;
                // The message may be null; handleResult reports from the stored exception rather
                // than from this value.
                return e.getMessage();
            } finally {
                // Each close has its own try so a failure closing one stream still lets the other
                // close and the connection disconnect.
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception ignored) {
                }
                try {
                    if (dos != null) {
                        dos.close();
                    }
                } catch (Exception ignored) {
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }

            Log.i("TAG", "到服务器拿response" + result);
            return result;
        }

        /**
         * Runs on the main thread: the loading overlay is hidden first, then the outcome is
         * checked in order: no network, stored exception, empty result, then the server JSON.
         */
        protected void handleResult(String result) {
            loadingLayout.setVisibility(View.GONE);
            if (!networkAvailable) {
                SnackbarHelper.showSnackbarWithIcon(ReleaseDynamicActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            if (exception != null) {
                SnackbarHelper.showSnackbarWithIcon(ReleaseDynamicActivity.this, TextUtils.isEmpty(exception.getMessage()) ? exception.toString() : exception.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                String errMsg = json.optString("err_msg");
                int errCode = json.optInt("err_code");

                // An error is shown only when there is both a message and a nonzero code; a
                // nonzero code with an empty message goes on to read data.
                if (!TextUtils.isEmpty(errMsg) && errCode != 0) {
                    ToastUtils.showToastCentered(errMsg);
                    return;
                }
                // A reply without a data object adds nothing and shows no message.
                JSONObject dataJson = json.optJSONObject("data");
                if (dataJson == null) {
                    return;
                }

                String filePath = dataJson.optString("file_path");
                String fileName = dataJson.optString("file_name");
                int fileType = dataJson.optInt("file_type");
                ToastUtils.showToastCentered("上传成功");

                // The bean is rebuilt from the three fields the server returned, and its Gson JSON
                // is what publishing sends for this file.
                UploadBean.DataBean dataBean = new UploadBean.DataBean();
                dataBean.setFile_path(filePath);
                dataBean.setFile_name(fileName);
                dataBean.setFile_type(fileType);
                String jsonData = GsonUtils.toJson(dataBean);

                fileBeans.add(dataBean);
                fileJsons.add(jsonData);

                fileListAdapter.setItems(fileBeans);

                // The upload button is shown again and then hidden once three files are listed,
                // which caps documents at three.
                uploadFileText.setVisibility(View.VISIBLE);
                if (fileBeans.size() > 0) {
                    fileList.setVisibility(View.VISIBLE);
                    if (fileBeans.size() >= 3) {
                        uploadFileText.setVisibility(View.GONE);
                    }
                } else {
                    fileList.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Parse failures, including a bare status code, are shown as an info snackbar with
                // the exception message.
                SnackbarHelper.showInfo(ReleaseDynamicActivity.this, e.getMessage());
            }
        }
    }
}
