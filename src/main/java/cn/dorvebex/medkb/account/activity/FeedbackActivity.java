/*
 * Collects a feedback report made of a type picked from a bottom dialog, a text description, and
 * up to nine pictures shown in a four-column grid. In that grid, the one non-picture entry is an
 * add tile. Tapping the add tile goes through a one-time notice to the system content picker. Each
 * returned picture is uploaded at once through the presenter, and onPictureUploaded stores its
 * server path in uploadedPaths, keyed by the local path. On submit, isInputValid requires a type,
 * some text and a finished upload for every grid picture; the server paths are then joined with
 * commas and sent, and onFeedbackSubmitted closes the screen on success.
 */
package cn.dorvebex.medkb.account.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AppConstants;
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;
import app.res.StyleIds;
import app.storage.PrefsStore;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.PermissionDialog;
import cn.dorvebex.android.common.util.ToastUtils;
import cn.dorvebex.android.common.util.UriUtils;
import cn.dorvebex.medkb.account.adapter.PickPictureAdapter;
import cn.dorvebex.medkb.account.bean.FeedbackBean;
import cn.dorvebex.medkb.account.bean.ImageInfo;
import cn.dorvebex.medkb.account.bean.UploadpicBean;
import cn.dorvebex.medkb.account.presenter.FeedbackPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import view.FeedbackView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//意见反馈
public class FeedbackActivity extends BaseActivity implements FeedbackView, View.OnClickListener {
    ImageView backImage;
    TextView titleView;
    TextView typeView;//问题分类
    TextView submitView;//提交
    EditText contentEdit;
    RecyclerView pictureList;
    RelativeLayout typeLayout;

    private PickPictureAdapter pictureAdapter;

    private Dialog typeDialog;
    private InputMethodManager inputMethodManager;
    /**
     * Grid model: an entry whose getImagePathOrResId is a String is a local picture path, and an
     * Integer entry is the add tile. Picking never lets the grid exceed nine pictures.
     */
    private List<ImageInfo> imageInfos = new ArrayList<>();
    /**
     * Maps local path to server path and is filled only by onPictureUploaded; a key being present
     * is what marks a picture as uploaded.
     */
    private Map<String, String> uploadedPaths = new HashMap<>();
    /**
     * Number of paths accepted from the most recent picker result.
     */
    private int pickedCount;
    /**
     * Starts at 9, drops by each pick's count and rises by one for each closed picture.
     */
    private int remainingCount = 9;
    /**
     * Stays empty until a type is chosen in the dialog, and isInputValid rejects it while empty;
     * afterwards it holds "advice", "fault" or "other".
     */
    private String feedbackType = "";

    private FeedbackPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_feedback);
        // The presenter reports back through the FeedbackView callbacks implemented below, such as
        // onPictureUploaded and onFeedbackSubmitted.
        presenter = new FeedbackPresenter(this);
        initViews();
    }

    /**
     * Handler for one dialog choice: it stores the code sent with the feedback and shows its
     * label; typeDialog is non-null here because these handlers are attached only inside
     * showTypeDialog.
     */
    private void onSelectFault(View view) {
        feedbackType = "fault";
        typeView.setText("故障反馈");
        typeDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setupImageGrid() {
        //默认第一项为加号背景图
        imageInfos.add(new ImageInfo(MipmapIds.ic_photo_add));
        // The adapter shares imageInfos, so adapter.remove and direct list edits act on the same
        // list the activity reads at submit time.
        pictureAdapter = new PickPictureAdapter(LayoutIds.item_add_photo, imageInfos);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        pictureList.setLayoutManager(layoutManager);
        pictureList.setAdapter(pictureAdapter);

        pictureAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only image entries can be closed, and one slot is handed back to remainingCount.
                // Its upload stays in uploadedPaths, but submit sends only the images in the grid.
                if (view.getId() == ResourceIds.img_close) {
                    if (imageInfos.size() > 0) {
                        // Closing the add tile removes nothing; only picture entries leave the
                        // grid.
                        if (imageInfos.get(position).getImagePathOrResId() instanceof String) {
                            pictureAdapter.remove(position);
                            remainingCount++;
                        }
                        // When 8 entries remain and the last slot still holds an image, an add tile is
                        // appended so the user can pick again.
                        if (imageInfos.size()==8&&imageInfos.get(7).getImagePathOrResId() instanceof String) {
                            imageInfos.add(new ImageInfo(MipmapIds.ic_photo_add));
                            pictureAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (view.getId() == ResourceIds.imageItem) {
                    // Taps on picture entries are ignored, so only the add tile starts picking;
                    // the size check also blocks picking once ten or more entries exist.
                    if (imageInfos.size() > 0 && (imageInfos.size() >=10 || imageInfos.get(position).getImagePathOrResId() instanceof String)) {
                        return;
                    }
                    checkPermissionThenPick();
                }
            }
        });
    }

    private void dismissTypeDialog(View view) {
        typeDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onSelectOther(View view) {
        feedbackType = "other";
        typeView.setText("其它问题");
        typeDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initViews() {
        backImage = findViewById(ResourceIds.img_back);
        titleView = findViewById(ResourceIds.tv_title);
        pictureList = findViewById(ResourceIds.rv_list);
        contentEdit = findViewById(ResourceIds.et_content);
        typeLayout = findViewById(ResourceIds.layout_type);
        typeView = findViewById(ResourceIds.tv_type);
        submitView = findViewById(ResourceIds.tv_submit);
        // Kept for hideKeyboard on back and on submit.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        titleView.setText("意见反馈");

        setupImageGrid();

        //监听事件
        backImage.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);

        contentEdit.addTextChangedListener(new TextWatcher() {
            CharSequence changed;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                changed = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // changed holds the text passed to beforeTextChanged; the toast shows on each
                // change once that length exceeds 199, that is from 200 characters, and the
                // watcher itself does not cut the text.
                if (changed.length() > 199) {
                    ToastUtils.showToastCentered("您最多能输入200个字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showTypeDialog() {
        // Built on first use and reused on later taps, so the choice handlers are attached once.
        if (typeDialog == null) {
            typeDialog = new Dialog(context, StyleIds.dialog_translucent);
            View dialogView = LayoutInflater.from(context).inflate(LayoutIds.pop_select_type, null);
            TextView cancelView = dialogView.findViewById(ResourceIds.tv_cancel);
            TextView suggestView = dialogView.findViewById(ResourceIds.tv_suggest);
            TextView faultView = dialogView.findViewById(ResourceIds.tv_fault);
            TextView otherView = dialogView.findViewById(ResourceIds.tv_other);

            cancelView.setOnClickListener(v -> dismissTypeDialog(v));
            suggestView.setOnClickListener(v -> onSelectAdvice(v));
            faultView.setOnClickListener(v -> onSelectFault(v));
            otherView.setOnClickListener(v -> onSelectOther(v));

            typeDialog.setContentView(dialogView);
            typeDialog.setCanceledOnTouchOutside(true);
            // Stretches the dialog window to full width and pins it to the bottom of the screen.
            Window dialogWindow = typeDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }
        typeDialog.show();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.img_back) {
            finish();
            hideKeyboard(inputMethodManager);
        } else if (id == ResourceIds.layout_type) {
            showTypeDialog();
        } else if (id == ResourceIds.tv_submit && isInputValid()) {
            //提交反馈信息
            hideKeyboard(inputMethodManager);
            // The server paths of the images still in the grid, in grid order.
            List<String> paths = new ArrayList<>();
            // isInputValid has already required an upload for every grid picture, so each one adds
            // its path, and the add tile's Integer never matches a key.
            for (ImageInfo imageInfo : imageInfos) {
                if (uploadedPaths.containsKey(imageInfo.getImagePathOrResId())) {
                    paths.add(uploadedPaths.get(imageInfo.getImagePathOrResId()));
                }
            }
            // Example: grid pictures A and B uploaded as x and y send "x,y"; with no pictures the
            // image argument is an empty string.
            presenter.submitFeedback(feedbackType, contentEdit.getText().toString(), joinUploadedPaths(paths));
        }
        // Runs for every click, including a submit that failed validation.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one openImagePicker starts the picker with; cancelled or other
        // results change nothing.
        if (resultCode == RESULT_OK && requestCode == 1) {//打开相册请求返回
            if (null != data) {
                List<String> paths = new ArrayList<>();

                // Counts only pictures already in the grid; the add tile is not counted.
                int existingImageCount = 0;
                for (ImageInfo ii : imageInfos) {
                    if (ii.getImagePathOrResId() instanceof String) {
                        existingImageCount++;
                    }
                }
                // Example: with 3 pictures shown, 6 slots remain; a result of 10 items shows the
                // toast and keeps only the first 6.
                int remainingSlots = 9 - existingImageCount;
                if (remainingSlots <= 0) {
                    ToastUtils.showToastCentered("最多只能选择" + 9 + "张图片");
                    return;
                }
                // A multiple selection arrives as ClipData, and a single pick arrives through
                // getData.
                if (null != data.getClipData()) {//多选，小于9
                    int pictureCount = data.getClipData().getItemCount();
                    if (pictureCount > remainingSlots) {
                        ToastUtils.showToastCentered("最多只能再选择" + (remainingSlots) + "张图片");
                    }
                    pictureCount = Math.min(pictureCount, remainingSlots);
                    for (int i = 0; i < pictureCount; i++) {
                        Uri imageUri = data.getClipData().getItemAt(i).getUri();
                        // UriUtils turns each URI into a File whose absolute path is used; empty
                        // paths are skipped and do not use up a slot in paths.
                        String imagePath = UriUtils.uriToFile(imageUri, this).getAbsolutePath();
                        if (!TextUtils.isEmpty(imagePath)) {
                            paths.add(imagePath);
                        }
                    }
                } else if (null != data.getData()) {//单选,并且切单选在9以内
                    Uri imageUri = data.getData();
                    String imagePath = UriUtils.uriToFile(imageUri, this).getAbsolutePath();
                    if (!TextUtils.isEmpty(imagePath)) {
                        paths.add(imagePath);
                    }
                }
                pickedCount = paths.size();
                remainingCount-= pickedCount;

                if (pickedCount > 0) {
                    for (int i = 0; i < pickedCount; i++) {
                        String path = paths.get(i);
                        File uploadFile = new File(path);
                        // Each upload starts right away, and its result arrives later through
                        // onPictureUploaded; until then isInputValid blocks submit.
                        presenter.uploadPicture(uploadFile, "feedback");
                        ImageInfo imageInfo = new ImageInfo(path);
                        imageInfos.add(imageInfo);
                    }
                    // Drops the add tile from its old place so it can be re-appended after the new
                    // pictures.
                    for (int i = 0; i < imageInfos.size(); i++) {
                        if (imageInfos.get(i).getImagePathOrResId() instanceof Integer) {
                            imageInfos.remove(i);
                        }
                    }
                    // Example: 3 pictures plus 2 new make 5, so the tile returns as the sixth
                    // entry; reaching 9 pictures leaves the grid without a tile.
                    if (imageInfos.size() < 9) {
                        imageInfos.add(new ImageInfo(MipmapIds.ic_photo_add));
                    }
                    // Refreshes the whole list because entries were both added and moved.
                    pictureAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Separators go only between items, so ["x","y","z"] gives "x,y,z" with no trailing comma.
     */
    private String joinUploadedPaths(List<String> paths) {
        if (paths.size() == 0) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < paths.size(); i++) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(paths.get(i));
        }
        return sb.toString();
    }

    @Override
    public void onError(String key) {}

    /**
     * The type is checked before the content, then the images' uploads, so only the first
     * missing one is reported.
     */
    private boolean isInputValid() {
        if (TextUtils.isEmpty(feedbackType)) {
            ToastUtils.showToastCentered("请选择反馈类型");
            return false;
        }
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            ToastUtils.showToastCentered("请详细描述您的问题");
            return false;
        }
        // An image whose upload has not succeeded holds the feedback back rather than being left out.
        for (ImageInfo imageInfo : imageInfos) {
            if (imageInfo.getImagePathOrResId() instanceof String && !uploadedPaths.containsKey(imageInfo.getImagePathOrResId())) {
                ToastUtils.showToastCentered("图片尚未上传成功");
                return false;
            }
        }
        return true;
    }

    private void checkPermissionThenPick() {
        // The preference defaults to "Y", so the notice shows until the user confirms once;
        // confirming stores "N" and later taps go straight to the picker, while cancelling leaves
        // the flag so the notice returns.
        String isOpen = PrefsStore.appConfig.getString(AppConstants.feedbackPermissionFlag, "Y");
        if (isOpen.equals("Y")) {
            String renderText = getString(StringResources.permission_save_camera);
            // The notice text is stored as HTML and rendered into styled text.
            Spanned rendered = Html.fromHtml(renderText);
            PermissionDialog permissionDialog = new PermissionDialog(this);
            permissionDialog.setMessage(rendered).setTitle(getString(StringResources.permission_title)).setSingleButton(true).setCallback(new PermissionDialog.ButtonCallback() {
                @Override
                public void onConfirm() {
                    openImagePicker();
                    // commit writes the flag synchronously before the dialog closes.
                    PrefsStore.appConfig.edit().putString(AppConstants.feedbackPermissionFlag, "N").commit();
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

    private void openImagePicker() {
        if (imageInfos.size() >= 10) {
            ToastUtils.showToastCentered("最多只能选择9张图片");
            return;
        }

        //开启浏览文件的Intent
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        //设置Type为图片
        intent.setType("image/*");
        //设置允许多选
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        //启动一个Activity
        startActivityForResult(intent, 1);
    }

    private void onSelectAdvice(View view) {
        feedbackType = "advice";
        typeView.setText("产品建议");
        typeDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onFeedbackSubmitted(FeedbackBean result) {
        // err_code 0 means success; with any other code the screen stays open with text and
        // pictures intact so the user can resend.
        if (result.getErr_code() == 0) {
            ToastUtils.showToastCentered("提交成功");
            finish();
        } else {
            ToastUtils.showToastCentered("提交失败");
        }
    }

    @Override
    public void onPictureUploaded(String localPath, UploadpicBean result) {
        // A failed upload or a null server path records nothing, so isInputValid keeps refusing
        // submit while that picture is in the grid.
        if (result.getErr_code() == 0) {
            String path = result.getData();
            if (path != null) {
                uploadedPaths.put(localPath, path);
            }
        }
    }
}
