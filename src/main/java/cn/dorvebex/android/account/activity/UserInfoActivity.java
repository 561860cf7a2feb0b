/*
 * Shows and edits the signed-in user's profile. Cached preference values fill the screen first,
 * then a background task loads the full record into user, and pending edits collect in a clone,
 * editedUser, which is sent back when the header button saves. Each editable row opens its own
 * screen with startActivityForResult, and onActivityResult dispatches on the request code (and,
 * for request code 4, on an edit_type extra) to copy the returned value into editedUser and its
 * TextView. An avatar is chosen from a bottom dialog through the camera or the system picker, then
 * compressed and uploaded. A presenter supplies the entry-display switch state through
 * onEntryChanged and onCommonResult, and onDestroy cancels the four AsyncTask fields and dismisses
 * the four dialog fields.
 */
package cn.dorvebex.android.account.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import app.api.AppConstants;
import app.api.UserApi;
import app.auth.SessionErrorHandler;
import app.auth.UserSession;
import app.callback.AccountChangeCallback;
import app.res.ColorResIds;
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;
import app.res.StyleIds;
import app.ui.SnackbarHelper;
import app.util.IntentUtils;
import app.storage.PrefsStore;
import app.util.StorageUtils;

import cn.dorvebex.android.account.bean.ChangeEntryBean;
import cn.dorvebex.android.account.model.Carclass;
import cn.dorvebex.android.account.model.CertifyEnum;
import cn.dorvebex.android.account.model.Company;
import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.account.model.Profession;
import cn.dorvebex.android.account.model.School;
import cn.dorvebex.android.account.presenter.UserInfoPresenter;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.BitmapUtil;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.DialogUtils;
import cn.dorvebex.android.common.util.MaskUtils;
import cn.dorvebex.android.common.util.MediaFileUtils;
import cn.dorvebex.android.common.util.PermissionDialog;
import cn.dorvebex.android.common.util.PushUtil;
import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.medkb.account.bean.CommonBean;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人信息页面
 */
public class UserInfoActivity extends BaseActivity implements AccountChangeCallback {

    /**
     * Resolved once when the class loads and shared by every instance; openCamera creates the
     * directory if it is missing and writes face.jpg into it.
     */
    private static final File photoDir = StorageUtils.getImageDir();
    /**
     * Set to this in onCreate before initViews runs, because initViews already passes it to Glide;
     * it is the Context for dialogs, intents and image loading throughout.
     */
    private Activity hostActivity;
    /**
     * Each task field is kept so that starting a new run can cancel the previous one, and so
     * onDestroy can cancel any run still pending.
     */
    private LoadUserInfoTask loadUserTask;
    private UploadAvatarTask uploadAvatarTask;
    private SaveUserInfoTask saveTask;
    /**
     * Read once in onCreate and passed to every UserApi call made by the tasks.
     */
    private String token;
    /**
     * Server profile parsed by LoadUserInfoTask; it stays null until that parse succeeds, which is
     * why every row click handler first checks it for null and only records the click.
     */
    private DorvebexUser user;
    /**
     * Pending edits, always a clone of user; it is created either in showUserInfo (for some
     * certification states) or lazily by the first edit result, and SaveUserInfoTask uploads it.
     */
    private DorvebexUser editedUser;
    /**
     * Started at most once per activity, guarded by needLoadResearch, to fetch the research
     * options for the user's profession.
     */
    private LoadResearchTask loadResearchTask;
    /**
     * 编辑状态，0不可编辑，1可编辑
     */
    private int editMode;
    /**
     * 标志修改状态
     */
    private int editState;
    /**
     * For each row the TextView shows the value and the matching layout field is the click target
     * wired in bindListeners.
     */
    private TextView userIdText;
    private TextView nickText;
    private TextView nickTipText;
    private View nickLayout;
    private TextView nameText;
    private TextView genderText;
    private TextView schoolText;
    private TextView companyText;
    private TextView professionText;
    private TextView carClassText;
    private TextView emailText;
    private TextView mobileText;
    private ImageView avatarImage;
    private TextView rightHeaderText;
    private TextView certifyText;
    private View certifyLayout;
    private View nameLayout;
    private View genderLayout;
    private View schoolLayout;
    private View companyLayout;
    private View professionLayout;
    private View carClassLayout;
    private View emailLayout;
    private View mobileLayout;
    /**
     * Built on first use by showAvatarPicker and reused afterwards; onDestroy dismisses it.
     */
    private Dialog avatarPickDialog;
    /**
     * Target of the camera capture; request code 2 in onActivityResult uploads it only if it
     * exists.
     */
    private File cameraFile;
    private Uri pickedUri;
    /**
     * Path of the picked or captured image; UploadAvatarTask compresses it into
     * compressedAvatarPath before upload, and both are cleared only after a successful upload.
     */
    private String localAvatarPath;
    private String compressedAvatarPath;
    private Dialog permissionDialog;
    private LinearLayout redactorLayout;
    private CheckBox openCheckBox;
    private UserInfoPresenter presenter;
    /**
     * Last is_show_entry value reported to onEntryChanged; the checkbox click uses it, not the
     * checkbox state, to choose whether to ask for "yes" or "no".
     */
    private int entryState;
    /**
     * Denial counters: the first denial shows the rationale text and every later denial shows the
     * denied text.
     */
    private int photoRequestCount;
    private int cameraRequestCount;
    private Dialog tipDialog;
    private Dialog confirmDialog;
    private TextView areasText;
    private View areasLayout;
    /**
     * Research options as strings, filled by LoadResearchTask or by a profession edit result, and
     * passed to the areas screen as areasData.
     */
    private ArrayList researchList;
    /**
     * Passed to the areas screen as isShowSelected; true when the row is showing the user's saved
     * areas.
     */
    private boolean areasShowSelected;
    private View progressView;
    /**
     * Cleared the first time a profession code is found, so a later reload of the profile does not
     * fetch the research list again.
     */
    private boolean needLoadResearch = true;
    /**
     * On the first call the flag defaults to "Y" and a one-button notice is shown; confirming
     * opens the camera and stores "N" so later calls go straight to the camera, while cancelling
     * keeps "Y" so the notice appears again next time.
     */
    private void requestCameraAccess() {
        if (PrefsStore.appConfig.getString(AppConstants.userinfoCameraPermissionFlag, "Y").equals("Y")) {
            Spanned msg = Html.fromHtml(getString(StringResources.permission_save_camera));
            PermissionDialog dialog = new PermissionDialog(this);
            dialog.setMessage(msg).setTitle(getString(StringResources.permission_title)).setSingleButton(true).setCallback(new PermissionDialog.ButtonCallback() {
                @Override
                public void onConfirm() {
                    // The camera writes into external storage, so without a mounted card only the
                    // card status message is shown.
                    if (DeviceUtils.isExternalStorageMounted()) {
                        openCamera();
                    }else{
                        SnackbarHelper.showInfo(UserInfoActivity.this,DeviceUtils.getSdCardStatus());
                    }
                    // commit writes the flag synchronously before the notice closes.
                    PrefsStore.appConfig.edit().putString(AppConstants.userinfoCameraPermissionFlag, "N").commit();
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            }).show();
        }else{
            if (DeviceUtils.isExternalStorageMounted()) {
                openCamera();
            }else{
                SnackbarHelper.showInfo(UserInfoActivity.this,DeviceUtils.getSdCardStatus());
            }
        }

    }
    /**
     * Same one-time notice pattern as requestCameraAccess but with its own flag, and no storage
     * check is made before the picker opens.
     */
    private void requestGalleryAccess() {
        if (PrefsStore.appConfig.getString(AppConstants.userinfoSavePermissionFlag, "Y").equals("Y")) {
            Spanned msg = Html.fromHtml(getString(StringResources.permission_camera));
            PermissionDialog dialog = new PermissionDialog(this);
            dialog.setMessage(msg).setTitle(getString(StringResources.permission_title)).setSingleButton(true).setCallback(new PermissionDialog.ButtonCallback() {
                @Override
                public void onConfirm() {
                    openGalleryPicker();
                    PrefsStore.appConfig.edit().putString(AppConstants.userinfoSavePermissionFlag, "N").commit();
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            }).show();
        }else{
            openGalleryPicker();
        }

    }
    /**
     * Shared by the header button, the avatar and the nickname row; onViewClick tells them apart
     * by view id.
     */
    View.OnClickListener clickListener = this::onViewClick;

    /**
     * 初始化
     */
    private void initViews() {

        // Looks up every row once and shows cached values; the server values replace them when
        // LoadUserInfoTask finishes.
        setupHeaderBack();

        // Shown by LoadUserInfoTask.onPreExecute and hidden at the start of showUserInfo.
        this.progressView = findViewById(ResourceIds.progress);

        this.rightHeaderText = findViewById(ResourceIds.app_header_right_text);
        // Starts as the save label; showUserInfo switches it to the edit label for any state other
        // than uncertified.
        this.rightHeaderText.setText(StringResources.save);

        // 用户头像
        this.avatarImage = findViewById(ResourceIds.iv_user_avatar);

        // 认证
        this.certifyText = findViewById(ResourceIds.us_certify);
        this.certifyLayout = findViewById(ResourceIds.us_certify_layout);
        // Hidden at start, while certifyText is still filled by showUserInfo and by request code
        // 3.
        this.certifyLayout.setVisibility(View.GONE);

        // userid，昵称，姓名，性别
        this.userIdText = findViewById(ResourceIds.tv_userid);
        this.nickLayout = findViewById(ResourceIds.layout_nick);
        this.nickText = findViewById(ResourceIds.tv_nick);
        this.nickTipText = findViewById(ResourceIds.tv_nick_tip);

        this.nameText = findViewById(ResourceIds.us_name);
        this.nameLayout = findViewById(ResourceIds.us_name_layout);

        this.genderText = findViewById(ResourceIds.us_gender);
        this.genderLayout = findViewById(ResourceIds.us_gender_layout);

        this.schoolText = findViewById(ResourceIds.us_school);
        this.schoolLayout = findViewById(ResourceIds.us_school_layout);
        this.companyText = findViewById(ResourceIds.tv_company);
        this.companyLayout = findViewById(ResourceIds.us_company_layout);

        this.professionText = findViewById(ResourceIds.us_profession);
        this.professionLayout = findViewById(ResourceIds.us_profession_layout);

        this.carClassText = findViewById(ResourceIds.us_carclass);
        this.carClassLayout = findViewById(ResourceIds.us_carclass_layout);

        this.emailText = findViewById(ResourceIds.us_email);
        this.emailLayout = findViewById(ResourceIds.us_email_layout);
        this.mobileText = findViewById(ResourceIds.us_mobile);
        this.mobileLayout = findViewById(ResourceIds.us_mobile_layout);
        areasText = findViewById(ResourceIds.us_areas);
        areasLayout = findViewById(ResourceIds.us_areas_layout);
        openCheckBox = findViewById(ResourceIds.cb_open);
        redactorLayout = findViewById(ResourceIds.layout_redactor);

        // An id of zero or less, an empty nickname or a missing avatar URL leaves the layout
        // defaults in place until the server data arrives.
        long id = UserSession.getUserId();
        String nick = PrefsStore.userConfig.getString("user_nick", "");
        String thumb = PrefsStore.userConfig.getString("user_avatar", null);

        // 展示本地缓存的数据
        if (id > 0) {
            userIdText.setText(String.valueOf(id));
        }
        if (!TextUtils.isEmpty(nick)) {
            nickText.setText(nick);
        }
        if (!TextUtils.isEmpty(thumb)) {
            Glide.with(hostActivity).load(thumb).into(avatarImage);
        }
    }

    /**
     * 重新认证弹窗点击事件回调(确认)
     */
    private void onConfirmRecertify(View view) {
        // Opens the certification screen with request code 3; if buildCertifyIntent returns null
        // the dialog just closes, and on RESULT_OK onActivityResult marks the user as certifying.
        confirmDialog.dismiss();
        Intent activityIntent = IntentUtils.buildCertifyIntent(hostActivity, user, "edit_info");
        if (activityIntent != null) {
            startActivityForResult(activityIntent, 3);
        }
        // Every click handler reports the view to the auto-track helper, including the
        // early-return paths.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 重新认证弹窗点击事件回调(取消)
     */
    private void onCancelRecertify(View view) {
        confirmDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 认证姓名点击事件回调
     */
    private void onNameClick(View view) {
        // Before the profile has loaded there is nothing to edit, so the click is only recorded.
        if (user == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // While certifying the name is locked; otherwise the edit screen opens only when editMode
        // is 1, so in read-only states a click does nothing visible.
        if (user.certifyEnum == CertifyEnum.CERTIFYING) {
            tipDialog = DialogUtils.showAlert(hostActivity, "姓名正在认证中，无法修改");
            tipDialog.show();
        } else {
            if (editMode == 1) {
                // The current value sent is the pending edit if one exists, else the loaded name;
                // the result arrives on request code 4 and is routed by its edit_type.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                if (editedUser != null) {
                    bundle.putString("edit", editedUser.name);
                } else {
                    bundle.putString("edit", user.name);
                }
                Intent intent = new Intent(hostActivity, UserInfoEditActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 4);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 性别点击事件回调
     */
    private void onGenderClick(View view) {
        // Unlike the name row, gender is not checked against certification state or editMode, so
        // it can be opened in any state once the profile has loaded.
        if (user == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        Bundle bundle = new Bundle();
        if (editedUser != null) {
            bundle.putString("edit", editedUser.gender);
        } else {
            bundle.putString("edit", user.gender);
        }
        Intent intent = new Intent(hostActivity, UserInfoRadioActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 4);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * For the header button the order is: certifying shows an alert, certified offers
     * re-certification, otherwise a pending change (editState 1) is validated and saved, and with
     * no change a message is shown.
     */
    private void onViewClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.app_header_right_text) {
            if (user == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            CertifyEnum certifyEnum = user.certifyEnum;
            if (certifyEnum == CertifyEnum.CERTIFYING) {
                tipDialog = DialogUtils.showAlert(hostActivity, "正在认证中，无法修改");
                tipDialog.show();
            } else if (certifyEnum == CertifyEnum.CERTIFIED) {
                showRecertifyDialog();
            } else if (editState == 1) {
                // Validation reads the visible TextViews rather than editedUser, so every required
                // row must show text.
                boolean validOk = validateProfile();
                if (!validOk) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // 保存信息
                if (saveTask != null) {
                    // Only one save may run, so an earlier unfinished save is cancelled before the
                    // new one starts.
                    saveTask.cancel(true);
                }
                saveTask = new SaveUserInfoTask();
                saveTask.execute();
            } else {
                SnackbarHelper.showInfo(this, "无信息修改");
            }
        } else if (id == ResourceIds.iv_user_avatar) {
            showAvatarPicker();
        } else if (id == ResourceIds.layout_nick) {
            // 昵称不允许修改2次
            if (user == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (user.isNickUpdate == 1) {
                tipDialog = DialogUtils.showAlert(hostActivity, "昵称已经修改一次，不可更改");
                tipDialog.show();
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("edit", user.nick);
                Intent intent = new Intent(hostActivity, UserInfoEditActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 4);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onPickCancelClick(View v) {
        // Each picker option closes the bottom dialog before moving on.
        avatarPickDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onPickCameraClick(View v) {
        avatarPickDialog.dismiss();
        requestCameraAccess();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onPickGalleryClick(View v) {
        avatarPickDialog.dismiss();
        requestGalleryAccess();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 打开手机绑定
     */
    private void openMobileBind(Context context, DorvebexUser user) {

        // Opens the mobile binding screen with request code 6; onActivityResult case 6 copies the
        // returned number into both user and editedUser.
        if (user == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("mobile", user.mobile);
        bundle.putString("type", "bind");
        Intent intent = new Intent(hostActivity, UserMobileEditActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 6);
    }

    /**
     * 显示/隐藏编辑项右侧向右箭头
     *
     * @param mode 0隐藏，1显示
     */
    private void updateArrows(int mode) {

        //箭头标识
        int chevronRight = MipmapIds.arrow_grey_right;

        // Mode 0 passes resource id 0 for every side, which removes any drawable; nickTipText is
        // not touched in this branch.
        if (mode == 0) {
            // 不显示箭头
            int id = 0;
            nameText.setCompoundDrawablesWithIntrinsicBounds(id, id, id, id);
            genderText.setCompoundDrawablesWithIntrinsicBounds(id, id, id, id);
            schoolText.setCompoundDrawablesWithIntrinsicBounds(id, id, id, id);
            companyText.setCompoundDrawablesWithIntrinsicBounds(id, id, id, id);
            professionText.setCompoundDrawablesWithIntrinsicBounds(id, id, id, id);
            carClassText.setCompoundDrawablesWithIntrinsicBounds(id, id, id, id);
            emailText.setCompoundDrawablesWithIntrinsicBounds(id, id, id, id);
            mobileText.setCompoundDrawablesWithIntrinsicBounds(id, id, id, id);
            areasText.setCompoundDrawablesWithIntrinsicBounds(id, id, id, id);
        } else {
            // 显示箭头
            if (user.isNickUpdate == 0) {
                nickTipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, chevronRight, 0);
                nickTipText.setVisibility(View.VISIBLE);
            } else {
                nickTipText.setVisibility(View.GONE);
            }
            genderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, chevronRight, 0);
            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, chevronRight, 0);

            //学校
            schoolText.setCompoundDrawablesWithIntrinsicBounds(0, 0, chevronRight, 0);
            companyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, chevronRight, 0);

            professionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, chevronRight, 0);
            carClassText.setCompoundDrawablesWithIntrinsicBounds(0, 0, chevronRight, 0);
            areasText.setCompoundDrawablesWithIntrinsicBounds(0, 0, chevronRight, 0);
            //邮箱
            if (TextUtils.isEmpty(emailText.getText())) {
                emailText.setCompoundDrawablesWithIntrinsicBounds(0, 0, chevronRight, 0);
            } else {
                emailText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            //电话
            if (TextUtils.isEmpty(mobileText.getText())) {
                mobileText.setCompoundDrawablesWithIntrinsicBounds(0, 0, chevronRight, 0);
            } else {
                mobileText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

        }
    }

    /**
     * Full-width window anchored to the bottom; it can be closed by touching outside it.
     */
    private void showAvatarPicker() {
        if (avatarPickDialog == null) {
            avatarPickDialog = new Dialog(hostActivity, StyleIds.dialog_translucent);
            View rootView = LayoutInflater.from(hostActivity).inflate(LayoutIds.pop_select_img_source, null);
            TextView cancelText = rootView.findViewById(ResourceIds.tv_cancel);
            TextView cameraText = rootView.findViewById(ResourceIds.tv_select_camera);
            TextView galleryText = rootView.findViewById(ResourceIds.tv_select_gallery);
            cancelText.setOnClickListener(this::onPickCancelClick);
            cameraText.setOnClickListener(this::onPickCameraClick);
            galleryText.setOnClickListener(this::onPickGalleryClick);
            avatarPickDialog.setContentView(rootView);
            avatarPickDialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = avatarPickDialog.getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
            params.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(params);
        }
        avatarPickDialog.show();
    }

    /**
     * The counter rises on every denial; both messages are shown only when
     * PushUtil.isPermissionRationaleShown returns false.
     */
    public void onCameraPermissionDenied() {
        boolean rationale = PushUtil.isPermissionRationaleShown(this);
        cameraRequestCount++;
        if (cameraRequestCount == 1) {
            if (!rationale) {
                permissionDialog = DialogUtils.showAlertDialog(hostActivity,
                        getString(StringResources.permission_camera_rationale_camera),
                        null, false, "取消", null);
                permissionDialog.show();
            }
        } else {
            if (!rationale) {
                permissionDialog = DialogUtils.showAlertDialog(hostActivity,
                        getString(StringResources.permission_camera_denied_camera),
                        null, false, "取消", null);
                permissionDialog.show();
            }
        }
    }

    /**
     * Unlike the camera path, no rationale check is made, so a message appears on every denial.
     */
    public void onPhotoPermissionDenied() {
        photoRequestCount++;
        if (photoRequestCount == 1) {
            permissionDialog = DialogUtils.showAlertDialog(hostActivity,
                    getString(StringResources.permission_phone_rationale),
                    null, false, "取消", null);
            permissionDialog.show();
        } else {
            permissionDialog = DialogUtils.showAlertDialog(hostActivity,
                    getString(StringResources.permission_photo_denied),
                    null, false, "取消", null);
            permissionDialog.show();
        }
    }

    /**
     * Without the camera permission it only requests it with code 1002 and returns;
     * onRequestPermissionsResult calls this method again once it is granted.
     */
    public void openCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1002);
            return;
        }
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        // 调用系统相机
        cameraFile = new File(photoDir, "face.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture app receives a FileProvider content URI for cameraFile, and the result comes
        // back on request code 2.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(getApplicationContext(), "cn.dorvebex.medkb.provider", cameraFile));
        startActivityForResult(intent, 2);
    }

    /**
     * 检查字段的合法性
     */
    private boolean validateProfile() {
        // Checks run in a fixed order and stop at the first empty field, so only one message
        // appears per press.
        if (TextUtils.isEmpty(nickText.getText().toString().trim())) {
            SnackbarHelper.showInfo(this, "请填写用户名");
            return false;
        }
        if (TextUtils.isEmpty(nameText.getText().toString().trim())) {
            SnackbarHelper.showInfo(this, "请填写姓名");
            return false;
        }
        if (TextUtils.isEmpty(genderText.getText().toString().trim())) {
            SnackbarHelper.showInfo(this, "请选择性别");
            return false;
        }
        if (TextUtils.isEmpty(professionText.getText().toString())) {
            SnackbarHelper.showInfo(this, "请选择专业");
            return false;
        }
        // The areas field is required only while its row is visible.
        if (areasLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(areasText.getText().toString())) {
            SnackbarHelper.showInfo(this, "请选择擅长领域");
            return false;
        }
        if (TextUtils.isEmpty(carClassText.getText().toString().trim())) {
            SnackbarHelper.showInfo(this, "请选择职称");
            return false;
        }
        if (TextUtils.isEmpty(mobileText.getText().toString())) {
            SnackbarHelper.showInfo(this, "请绑定手机号");
            return false;
        }
        //当选择身份为学生时，单位或学校选其一就可以
        String carClass = carClassText.getText().toString().trim();
        String school = schoolText.getText().toString().trim();
        String company = companyText.getText().toString().trim();
        //选择身份为学生，
        if (TextUtils.equals(carClass, "学生")) {
            if (TextUtils.isEmpty(school) && TextUtils.isEmpty(company)) {
                SnackbarHelper.showInfo(this, "请选择学校或单位");
                return false;
            }
        } else {
            if (TextUtils.isEmpty(school)) {
                SnackbarHelper.showInfo(this, "请选择学校");
                return false;
            }
            if (TextUtils.isEmpty(company)) {
                SnackbarHelper.showInfo(this, "请选择单位");
                return false;
            }
        }
        return true;
    }

    /**
     * 显示重新认证弹窗
     */
    private void showRecertifyDialog() {
        // The confirm button routes to onConfirmRecertify and the cancel button to
        // onCancelRecertify; the dialog is kept in confirmDialog so those handlers and onDestroy
        // can dismiss it.
        View.OnClickListener confirm = this::onConfirmRecertify;
        View.OnClickListener cancel = this::onCancelRecertify;
        confirmDialog = DialogUtils.showConfirmDialog(hostActivity, null,
                "修改资料需重新认证", null,
                "重新认证", "取消", confirm, cancel);
        confirmDialog.show();
    }

    /**
     * 给按钮绑定事件
     */
    private void bindListeners() {
        // Called from onCreate after initViews, because every view field used here must already be
        // found.
        rightHeaderText.setOnClickListener(clickListener);
        avatarImage.setOnClickListener(clickListener);
        nickLayout.setOnClickListener(clickListener);
        nameLayout.setOnClickListener(this::onNameClick);
        genderLayout.setOnClickListener(this::onGenderClick);
        //学校
        schoolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // School, company, profession, areas and title rows share one pattern: nothing
                // before the profile loads, an alert while certifying, and the edit screen only
                // when editMode is 1.
                if (user == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (user.certifyEnum == CertifyEnum.CERTIFYING) {
                    tipDialog = DialogUtils.showAlert(hostActivity, "学校正在认证中，无法修改");
                    tipDialog.show();
                } else {
                    if (editMode == 1) {
                        Bundle bundle = new Bundle();
                        School school = new School();
                        // user.school must be non-null here; the screen receives the pending
                        // school if one exists, else the loaded one.
                        school.name = user.school.name;
                        if (editedUser != null) {
                            bundle.putSerializable("school", editedUser.school);
                        } else {
                            bundle.putSerializable("school", user.school);
                        }
                        Intent intent = new Intent(hostActivity, UserInfoSchool1Activity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 4);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //单位
        companyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (user.certifyEnum == CertifyEnum.CERTIFYING) {
                    tipDialog = DialogUtils.showAlert(hostActivity, "单位正在认证中，无法修改");
                    tipDialog.show();
                } else {
                    if (editMode == 1) {
                        Bundle bundle = new Bundle();
                        Company company = new Company();
                        // Same shape as the school row, plus a from extra that identifies this
                        // screen to the company picker.
                        company.name = user.company.name;
                        if (editedUser != null) {
                            bundle.putSerializable("company", editedUser.company);
                        } else {
                            bundle.putSerializable("company", user.company);
                        }
                        bundle.putString("from", "user_info_edit");
                        Intent intent = new Intent(hostActivity, UserInfoCompany1Activity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 4);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //专业
        professionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (user.certifyEnum == CertifyEnum.CERTIFYING) {
                    tipDialog = DialogUtils.showAlert(hostActivity, "专业背景正在认证中，无法修改");
                    tipDialog.show();
                } else {
                    if (editMode == 1) {
                        Bundle bundle = new Bundle();
                        Profession profession = new Profession();
                        // Without a pending edit the screen receives a new Profession that carries
                        // only the loaded name.
                        profession.name = user.profession.name;
                        if (editedUser != null) {
                            bundle.putSerializable("profession", editedUser.profession);
                        } else {
                            bundle.putSerializable("profession", profession);
                        }
                        Intent intent = new Intent(hostActivity, UserInfoProfession1Activity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 4);
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //擅长领域
        areasLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (user.certifyEnum == CertifyEnum.CERTIFYING) {
                    tipDialog = DialogUtils.showAlert(hostActivity, "擅长领域正在认证中，无法修改");
                    tipDialog.show();
                } else {
                    if (editMode == 1) {
                        Bundle bundle = new Bundle();
                        // The areas screen gets the research options, the currently selected areas
                        // split at commas, a profession code and isShowSelected, all taken from
                        // editedUser when it exists.
                        bundle.putStringArrayList("areasData", researchList);

                        ArrayList<String> selectArea = new ArrayList<>();
                        DorvebexUser areasUser = editedUser != null ? editedUser : user;
                        if (!TextUtils.isEmpty(areasUser.mAreasData)) {
                            List<String> areas = StringUtils.splitByComma(areasUser.mAreasData);
                            for (int i = 0; i < areas.size(); i++) {
                                selectArea.add(areas.get(i));
                            }
                        }
                        bundle.putStringArrayList("mAreasData", selectArea);
                        // profession3 is used when it is non-null and non-zero, else profession2;
                        // for example profession3 0 and profession2 12 send "12".
                        if (areasUser.profession.profession3 != null && areasUser.profession.profession3 != 0L) {
                            bundle.putString("professionCode", "" + areasUser.profession.profession3);
                        } else {
                            bundle.putString("professionCode", "" + areasUser.profession.profession2);
                        }
                        bundle.putBoolean("isShowSelected", areasShowSelected);

                        Intent intent = new Intent(hostActivity, AreasExpertiseActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 4);
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //职称
        carClassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (user.certifyEnum == CertifyEnum.CERTIFYING) {
                    tipDialog = DialogUtils.showAlert(hostActivity, "职称正在认证中，无法修改");
                    tipDialog.show();
                } else {
                    if (editMode == 1) {
                        Bundle bundle = new Bundle();
                        Carclass carclass = new Carclass();
                        // Without a pending edit the screen receives a new Carclass named after
                        // title2, or title1 when title2 is empty.
                        if (!TextUtils.isEmpty(user.car_class.title2)) {
                            carclass.name = user.car_class.title2;
                        } else {
                            carclass.name = user.car_class.title1;
                        }
                        if (editedUser != null) {
                            bundle.putSerializable("carclass", editedUser.car_class);
                        } else {
                            bundle.putSerializable("carclass", carclass);
                        }
                        Intent intent = new Intent(hostActivity, UserInfoCarclass1Activity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 4);
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email is not gated by certification or editMode; isbind 0 opens bind mode with
                // no current email, and any other value opens edit mode with the pending or loaded
                // email, both on request code 5.
                if (user == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else {
                    String email = user.email;
                    if (editedUser != null) {
                        email = editedUser.email;
                    }
                    Bundle bundle = new Bundle();
                    String type;
                    if (user.isbind == 0) {
                        type = "bind";
                    } else {
                        type = "edit";
                        bundle.putString("email", email);
                    }
                    bundle.putString("type", type);
                    Intent intent = new Intent(hostActivity, UserEmailEditActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 5);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // 手机
                if (user.ismobilebind == 0) {
                    openMobileBind(hostActivity, user);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", user.mobile);
                    bundle.putString("type", "edit");
                    Intent intent = new Intent(hostActivity, UserMobileOldCheckByCodeActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 6);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 词条展示开关
        openCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The requested state is the opposite of entryState; the outcome arrives in
                // onCommonResult, which reloads the state on success.
                if (entryState == 1) {
                    // 关闭展示
                    presenter.loadChangeEntry("no");
                } else {
                    // 打开展示
                    presenter.loadChangeEntry("yes");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onCommonResult(CommonBean result) {
        // A non-zero err_code skips the reload, so entryState keeps its previous value.
        if (result.getErr_code() == 0) {
            // After a successful toggle, the entry state is reloaded, so entryState and the
            // checkbox follow the server.
            presenter.loadDefaultChangeEntry();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 gallery, 2 camera, 3 certification, 4 the field edit screens, 5 email,
        // 6 mobile.
        switch (requestCode) {
            case 1:
                // 获得图片
                if (data == null) {
                    return;
                }
                pickedUri = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                // The file path comes from the DATA column; a null cursor, an empty cursor or a
                // missing column ends the handling silently, and the finally block closes the
                // cursor on every path after the query.
                Cursor cursor = getContentResolver().query(pickedUri, filePathColumns, null, null, null);
                if (cursor == null) {
                    return;
                }
                String imagePath;
                try {
                    int columnIndex = cursor.getColumnIndex(filePathColumns[0]);
                    if (!cursor.moveToFirst() || columnIndex < 0) {
                        return;
                    }
                    imagePath = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
                // The type is decided from the file extension alone, and only "photo" is uploaded.
                String type = MediaFileUtils.getMediaType(MediaFileUtils.getFileExtension(imagePath));
                if (!"photo".equals(type)) {
                    SnackbarHelper.showInfo(this, "请选择图片文件");
                    return;
                }
                localAvatarPath = imagePath;
                // Any upload still running is cancelled so only the newest image is sent.
                if (uploadAvatarTask != null) {
                    uploadAvatarTask.cancel(true);
                }
                uploadAvatarTask = new UploadAvatarTask();
                uploadAvatarTask.execute();
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The upload starts only after RESULT_OK and only if the capture file really
                    // exists.
                    if (cameraFile != null && cameraFile.exists()) {
                        localAvatarPath = cameraFile.getAbsolutePath();

                        File file = new File(localAvatarPath);
                        if (file.exists()) {
                            if (uploadAvatarTask != null) {
                                uploadAvatarTask.cancel(true);
                            }
                            uploadAvatarTask = new UploadAvatarTask();
                            uploadAvatarTask.execute();
                        }
                    }
                }
                break;
            case 3:
                // user must be loaded here; it is marked certifying locally without a reload, so
                // later clicks see the certifying state.
                if (resultCode == Activity.RESULT_OK) {
                    user.is_certifing = "Y";
                    user.certifyEnum = CertifyEnum.CERTIFYING;
                    certifyText.setText(user.certifyEnum.getName());
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    // The clone is made before the data check, so a RESULT_OK without data still
                    // creates editedUser.
                    if (editedUser == null) {
                        editedUser = user.clone();
                    }
                    if (data == null) {
                        return;
                    }
                    //获取类型
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String result = bundle.getString("edit_result");
                        int editType = bundle.getInt("edit_type", 0);
                        switch (editType) {
                            // 昵称
                            case 1:
                                // The nickname is written to both user and editedUser so the
                                // change-once rule takes effect at once; editState is not set, so
                                // a nickname change alone does not make the save button upload.
                                nickText.setText(result);
                                nickTipText.setVisibility(View.GONE);
                                editedUser.isNickUpdate = 1;
                                editedUser.nick = result;
                                user.isNickUpdate = 1;
                                user.nick = result;
                                break;
                            // 姓名
                            case 2:
                                // Name, school, company, profession, title and areas results set
                                // editState to 1; email, mobile and gender results do not.
                                nameText.setText(result);
                                editedUser.name = result;
                                editState = 1;
                                break;
                            // 邮箱
                            case 3:
                                // The email and mobile results are shown unmasked, while
                                // showUserInfo shows the masked forms.
                                editedUser.email = result;
                                emailText.setText(result);
                                break;
                            // 手机
                            case 4:
                                editedUser.mobile = result;
                                mobileText.setText(result);
                                break;
                            // 性别
                            case 7:
                                genderText.setText(result);
                                editedUser.gender = result;
                                break;
                            // 所属学校
                            case 5:
                                // The display prefers school_other when it is set, else the school
                                // name; a null result leaves everything unchanged.
                                School school = (School) bundle.getSerializable("school");
                                if (school != null) {
                                    editedUser.school = school;
                                    if (!TextUtils.isEmpty(school.school_other)) {
                                        schoolText.setText(editedUser.school.school_other);
                                    } else {
                                        schoolText.setText(editedUser.school.name);
                                    }
                                    editState = 1;
                                }
                                break;
                            //所属单位
                            case 6:
                                // Same display rule as the school, using company_other first.
                                Company company = (Company) bundle.getSerializable("company");
                                if (company != null) {
                                    editedUser.company = company;
                                    if (!TextUtils.isEmpty(company.company_other)) {
                                        companyText.setText(editedUser.company.company_other);
                                    } else {
                                        companyText.setText(editedUser.company.name);
                                    }
                                    editState = 1;
                                }
                                break;
                            case 8:
                                // A new profession may change the research options, so the areas
                                // row is recomputed below from the list returned with it.
                                Profession profession = (Profession) bundle.getSerializable("profession");
                                if (profession != null) {
                                    editedUser.profession = profession;
                                    professionText.setText(profession.name);
                                    editState = 1;
                                }
                                //擅长领域更新
                                researchList = data.getStringArrayListExtra("areasData");
                                if (researchList != null && researchList.size() > 0) {
                                    // When the new list is non-empty and profession3 (compared as
                                    // long values) or else profession2 matches the loaded
                                    // profession, the saved areas are restored; for example loaded
                                    // (5, 51) and new (5, 52) fail the first test but match on 5,
                                    // so the saved areas reappear.
                                    if (user.profession != null && editedUser.profession != null && user.profession.profession3 != null && editedUser.profession.profession3 != null && user.profession.profession3.longValue() == editedUser.profession.profession3.longValue()) {
                                        areasLayout.setVisibility(View.VISIBLE);
                                        areasText.setText(user.mAreasData);
                                        areasShowSelected = true;
                                    } else if (user.profession != null && editedUser.profession != null && user.profession.profession2 != null && editedUser.profession.profession2 != null && user.profession.profession2.longValue() == editedUser.profession.profession2.longValue()) {
                                        areasLayout.setVisibility(View.VISIBLE);
                                        areasText.setText(user.mAreasData);
                                        areasShowSelected = true;
                                    } else {
                                        // A different profession shows an empty, unselected areas
                                        // row, and an empty or missing list hides the row.
                                        areasLayout.setVisibility(View.VISIBLE);
                                        areasText.setText("");
                                        areasShowSelected = false;
                                    }
                                } else {
                                    areasLayout.setVisibility(View.GONE);
                                    areasText.setText("");
                                    areasShowSelected = false;
                                }
                                break;
                            case 9:
                                // The title arrives under the key car_class; the display prefers
                                // title2, then title1, then name.
                                Carclass carClass = (Carclass) bundle.getSerializable("car_class");
                                if (carClass != null) {
                                    editedUser.car_class = carClass;
                                    if (!TextUtils.isEmpty(carClass.title2)) {
                                        carClassText.setText(editedUser.car_class.title2);
                                    } else if (!TextUtils.isEmpty(editedUser.car_class.title1)) {
                                        carClassText.setText(editedUser.car_class.title1);
                                    } else {
                                        carClassText.setText(editedUser.car_class.name);
                                    }
                                    editState = 1;
                                }
                                break;
                            case 10:
                                // Each returned area loses its last three characters in place
                                // before joining, so "abcdefg" becomes "abcd"; the joined string
                                // is stored and shown.
                                editState = 1;
                                ArrayList<String> areas = data.getStringArrayListExtra("mAreasData");
                                for (int i = 0; i < areas.size(); i++) {
                                    String area = areas.get(i);

                                    String trimmed = area.substring(0, area.length() - 3);
                                    areas.remove(i);
                                    areas.add(i, trimmed);
                                }
                                editedUser.mAreasData = StringUtils.joinWithComma(areas);
                                areasLayout.setVisibility(View.VISIBLE);
                                areasText.setText(editedUser.mAreasData);
                                break;

                        }
                    }
                }
                break;
            case 6:
                // An empty returned number is ignored; otherwise user and editedUser both take it.
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String result = bundle.getString("mobile");

                        if (!TextUtils.isEmpty(result)) {
                            if (editedUser == null) {
                                editedUser = user.clone();
                            }
                            user.mobile = result;
                            editedUser.mobile = result;
                            mobileText.setText(result);
                        }
                    }
                }
                break;
            case 5:
                // Same as the mobile branch, for the returned email.
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String result = bundle.getString("email");

                        if (!TextUtils.isEmpty(result)) {
                            if (editedUser == null) {
                                editedUser = user.clone();
                            }
                            user.email = result;
                            editedUser.email = result;
                            emailText.setText(result);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews looks up any view.
        setContentView(LayoutIds.account_user_info);
        hostActivity = this;

        token = UserSession.getUserToken();

        // Created before the first presenter call at the end of onCreate, and before any click on
        // the entry checkbox can use it.
        presenter = new UserInfoPresenter(this);

        initViews();
        // 给按钮绑定事件
        bindListeners();

        // 加载用户信息
        loadUserTask = new LoadUserInfoTask();
        // The profile load and the entry-state load run side by side; their results arrive in
        // showUserInfo and onEntryChanged.
        loadUserTask.execute();

        presenter.loadDefaultChangeEntry();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each dismissed dialog and cancelled task field is also set to null.
        if (avatarPickDialog != null) {
            avatarPickDialog.dismiss();
            avatarPickDialog = null;
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        if (loadUserTask != null) {
            // cancel(true) may interrupt a running background step; onPostExecute is not called
            // for a cancelled AsyncTask, so the result handlers do not run after this.
            loadUserTask.cancel(true);
            loadUserTask = null;
        }
        if (uploadAvatarTask != null) {
            uploadAvatarTask.cancel(true);
            uploadAvatarTask = null;
        }
        if (saveTask != null) {
            saveTask.cancel(true);
            saveTask = null;
        }
        if (loadResearchTask != null) {
            loadResearchTask.cancel(true);
            loadResearchTask = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1002) {
            // Only the first grant result is checked, since only one permission is requested with
            // code 1002.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户允许改权限
                openCamera();
            } else {
                // 用户拒绝了该权限
                onCameraPermissionDenied();
            }
        }

        if (requestCode == 1001) {
            // A grant opens the same image picker as openGalleryPicker, on request code 1.
            if (PushUtil.verifyPermissions(grantResults)) {
                // 图片选择
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, 1);
            }else{
                onPhotoPermissionDenied();
            }
        }

    }

    /**
     * 加载用户信息
     */
    private class LoadUserInfoTask extends AsyncTask {

        /**
         * error is set in doInBackground and read in showUserInfo, which runs after it.
         */
        private Exception error;
        /**
         * Decided in onPreExecute; when false, doInBackground makes no call and returns null.
         */
        private boolean networkAvailable = false;

        @Override
        public String doInBackground(Object... params) {
            String result = null;
            try {
                // Without a network the call is skipped and the null result is handled by the
                // offline branch in showUserInfo.
                if (networkAvailable) {
                    result = UserApi.getAdvancedUserInfo(token, null);
                }
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        public void showUserInfo(String result) {
            // The progress view is hidden first so it disappears on every outcome.
            progressView.setVisibility(View.GONE);
            if (!networkAvailable) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            // Any parse problem, including a null result, drops into the catch below and shows
            // "网络异常".
            try {
                JSONObject rootJo = new JSONObject(result);
                String rc = rootJo.optString("result_code");
                // result_code goes to SessionErrorHandler before the data is parsed, whatever its
                // value.
                SessionErrorHandler.handleErrorCode(rc);
                JSONObject dataJo = rootJo.optJSONObject("data");
                user = new DorvebexUser(dataJo);
                //加载用户头像
                String avatar = user.thumb;
                if (!TextUtils.isEmpty(avatar)) {
                    Glide.with(hostActivity).load(avatar).into(avatarImage);
                }

                // 用户id
                userIdText.setText(String.valueOf(user.userid));
                nickText.setText(user.nick);
                certifyText.setText(user.certifyEnum.getName());
                //姓名
                nameText.setText(user.name);
                //性别
                genderText.setText(user.gender);
                //学校
                if (!TextUtils.isEmpty(user.school.school_other)) {
                    schoolText.setText(user.school.school_other);
                } else {
                    schoolText.setText(user.school.name);
                }
                //单位
                if (!TextUtils.isEmpty(user.company.company_other)) {
                    companyText.setText(user.company.company_other);
                } else {
                    companyText.setText(user.company.name);
                }
                //专业
                professionText.setText(user.profession.name);
                //职称carclass
                if (!TextUtils.isEmpty(user.car_class.title2)) {
                    carClassText.setText(user.car_class.title2);
                } else if (!TextUtils.isEmpty(user.car_class.title1)) {
                    carClassText.setText(user.car_class.title1);
                } else {
                    carClassText.setText(user.car_class.name);
                }
                if (!TextUtils.isEmpty(user.email)) {
                    // Email and mobile are shown masked; the raw mobile number is also saved to
                    // preferences.
                    emailText.setText(MaskUtils.maskEmail(user.email));
                } else {
                    emailText.setText("");
                }
                // 绑定手机号
                if (!TextUtils.isEmpty(user.mobile)) {
                    mobileText.setText(MaskUtils.maskPhone(user.mobile));
                    //本地化手机号
                    SharedPreferences.Editor prefs = PrefsStore.userConfig.edit();
                    prefs.putString("user_mobile", user.mobile);
                    prefs.apply();
                } else {
                    mobileText.setText("");
                }
                // The areas row is hidden only when the user has no saved areas and no research
                // list is known yet; LoadResearchTask can show it later.
                if (TextUtils.isEmpty(user.mAreasData) && researchList == null) {
                    areasLayout.setVisibility(View.GONE);
                    areasText.setText("");
                    areasShowSelected = false;
                } else {
                    areasLayout.setVisibility(View.VISIBLE);
                    areasText.setText(user.mAreasData);
                    areasShowSelected = true;
                }

                // 如果未认证，可以编辑
                if (user.certifyEnum == CertifyEnum.UN_CERTIFY) {
                    // 可编辑
                    String is_edit = user.is_edit;
                    // Uncertified profiles are editable; editedUser is pre-cloned only when
                    // is_edit is "N", otherwise the first edit result creates it.
                    if ("N".equals(is_edit)) {
                        editedUser = user.clone();
                    }
                    editMode = 1;
                    updateArrows(editMode);
                    certifyText.setTextColor(ResourcesCompat.getColor(hostActivity.getResources(), ColorResIds.main_corlor, null));
                } else if (user.certifyEnum == CertifyEnum.CERTIFYING) {
                    // While certifying, the header button is hidden and every row is read-only.
                    rightHeaderText.setText(StringResources.edit);
                    rightHeaderText.setVisibility(View.INVISIBLE);
                    // 不可编辑
                    editMode = 0;
                    updateArrows(editMode);
                    certifyText.setCompoundDrawables(null, null, null, null);
                    certifyText.setTextColor(ResourcesCompat.getColor(hostActivity.getResources(), ColorResIds.main_corlor, null));
                }
                // 其它情况
                else {
                    // In any other state the rows are read-only and editedUser is pre-cloned; the
                    // header button stays visible unless is_certifing is "Y".
                    rightHeaderText.setText(StringResources.edit);
                    editMode = 0;
                    updateArrows(editMode);
                    String isCertifing = user.is_certifing;
                    if ("Y".equals(isCertifing)) {
                        certifyText.setText("重新认证中");
                        certifyText.setTextColor(ResourcesCompat.getColor(hostActivity.getResources(), ColorResIds.main_corlor, null));
                        rightHeaderText.setVisibility(View.INVISIBLE);
                    }
                    certifyText.setCompoundDrawables(null, null, null, null);
                    editedUser = user.clone();
                }
                // The deepest non-zero level wins: profession3, then profession2, then
                // profession1; for example (7, 0, 0) as levels 1, 2, 3 gives "7", and all zeros
                // give an empty code and no research request.
                String profession = "";
                if (user.profession != null && user.profession.profession3 != null && user.profession.profession3 != 0L) {
                    profession = "" + user.profession.profession3;
                } else if (user.profession != null && user.profession.profession2 != null && user.profession.profession2 != 0L) {
                    profession = "" + user.profession.profession2;
                } else if (user.profession != null && user.profession.profession1 != null && user.profession.profession1 != 0L) {
                    profession = "" + user.profession.profession1;
                }
                if (!TextUtils.isEmpty(profession) && needLoadResearch) {
                    // Cleared before the task starts, so a second profile load cannot start
                    // another research request.
                    needLoadResearch = false;
                    loadResearchTask = new LoadResearchTask(profession);
                    loadResearchTask.execute();
                }

            } catch (Exception e) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoActivity.this, "网络异常", SnackbarIconEnum.NET);
            }
        }

        @Override
        public void onPostExecute(Object result) {
            showUserInfo((String) result);
        }

        @Override
        public void onPreExecute() {
            // A network type of 0 counts as offline.
            networkAvailable = DeviceUtils.getNetworkType(hostActivity) != 0;
            progressView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 上传头像
     */
    class UploadAvatarTask extends AsyncTask {
        /**
         * Like the other tasks, error and networkAvailable carry the background outcome to
         * showAvatarResult.
         */
        private Exception error;
        private boolean networkAvailable = false;

        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {
                if (networkAvailable) {
                    // The compressed copy is uploaded when compression succeeded, else the
                    // original file.
                    if (!TextUtils.isEmpty(compressedAvatarPath)) {
                        result = UserApi.uploadAvatar(token, compressedAvatarPath);
                    } else {
                        result = UserApi.uploadAvatar(token, localAvatarPath);
                    }
                }
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        protected void showAvatarResult(String result) {
            // Offline returns before re-enabling the avatar, which matches onPreExecute disabling
            // it only when online.
            if (!networkAvailable) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            // Re-enabled before the error checks, so a failed upload can be retried.
            avatarImage.setEnabled(true);
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                JSONObject rootJo = new JSONObject(result);
                String errMsg = rootJo.optString("err_msg");
                // A non-empty err_msg marks a failure: result_code goes to SessionErrorHandler and
                // the message is shown.
                if (!TextUtils.isEmpty(errMsg)) {
                    String rc = rootJo.optString("result_code");
                    SessionErrorHandler.handleErrorCode(rc);
                    SnackbarHelper.showInfo(UserInfoActivity.this, errMsg);
                    return;
                }
                JSONObject dataJo = rootJo.optJSONObject("data");
                if (dataJo != null) {
                    // The returned avatar URL is shown and stored as user_avatar, which initViews
                    // loads on the next start.
                    String thumbUrl = dataJo.optString("avatar_url");
                    //加载用户头像
                    Glide.with(hostActivity).load(thumbUrl).into(avatarImage);

                    //本地化头像
                    SharedPreferences.Editor prefs = PrefsStore.userConfig.edit();
                    prefs.putString("user_avatar", thumbUrl);
                    prefs.apply();
                }
                SnackbarHelper.showInfo(UserInfoActivity.this, "头像更新成功");

                // Cleared only on success, so after a failure the same paths can be uploaded
                // again.
                localAvatarPath = null;
                compressedAvatarPath = null;
            } catch (Exception e) {
                SnackbarHelper.showInfo(UserInfoActivity.this, e.getMessage());
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            showAvatarResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            // Compression runs in onPreExecute, before the background step; a timestamp file name
            // keeps each copy separate, and any failure falls back to the original path.
            networkAvailable = DeviceUtils.getNetworkType(hostActivity) != 0;
            if (networkAvailable) {
                avatarImage.setEnabled(false);
                if (!TextUtils.isEmpty(localAvatarPath)) {
                    try {
                        String smallFileName = System.currentTimeMillis() + "_s.jpg";
                        compressedAvatarPath = BitmapUtil.compressImage(localAvatarPath, smallFileName, 75);
                    } catch (Exception e) {
                        compressedAvatarPath = null;
                    }
                }
            }
        }

    }

    /**
     * 保存用户信息
     */
    class SaveUserInfoTask extends AsyncTask {
        /**
         * error and networkAvailable pass the outcome from the background step to showSaveResult.
         */
        private Exception error;
        private boolean networkAvailable = false;

        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {
                if (networkAvailable) {
                    // An empty areas row clears mAreasData, so a hidden or reset row is saved as
                    // no areas.
                    if (TextUtils.isEmpty(areasText.getText().toString())) {
                        editedUser.mAreasData = "";
                    }
                    // editedUser is sent as it stands; the save branch in onViewClick is reached
                    // only after an edit result has created it.
                    result = UserApi.updateUserInfo(token, editedUser, null);
                }
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        protected void showSaveResult(String result) {
            // The header button is re-enabled before any outcome check, so every outcome allows
            // another press.
            rightHeaderText.setEnabled(true);
            if (!networkAvailable) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            try {
                JSONObject rootJo = new JSONObject(result);
                // A non-empty err_msg marks a failure, as in the avatar upload.
                String errMsg = rootJo.optString("err_msg");
                //接口报错
                if (!TextUtils.isEmpty(errMsg)) {
                    String rc = rootJo.optString("result_code");
                    SessionErrorHandler.handleErrorCode(rc);
                    SnackbarHelper.showInfo(UserInfoActivity.this, errMsg);
                    return;
                } else {
                    String successMsg = rootJo.optString("success_msg");
                    // Falls back to "修改成功" when the server sends no success_msg.
                    successMsg = TextUtils.isEmpty(successMsg) ? "修改成功" : successMsg;
                    SnackbarHelper.showInfo(UserInfoActivity.this, successMsg);
                    // After a successful save editState goes back to 0, so pressing save again
                    // shows the no-change message until another edit.
                    editState = 0;
                    // Redraws the row arrows for the current editMode, so the email and mobile
                    // arrows follow the current text.
                    updateArrows(editMode);
                }
            } catch (Exception e) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoActivity.this, "网络异常", SnackbarIconEnum.NET);
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            showSaveResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            networkAvailable = DeviceUtils.getNetworkType(hostActivity) != 0;
            if (networkAvailable) {
                rightHeaderText.setEnabled(false);
            }
        }

    }

    /**
     * 图片选择
     */
    public void openGalleryPicker() {
        // Opens any image content with GET_CONTENT; the pick returns on request code 1.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);
    }

    class LoadResearchTask extends AsyncTask {
        private Exception error;
        private boolean networkAvailable = false;
        /**
         * The profession code chosen in showUserInfo, sent to UserApi.getProfessions.
         */
        private String professionCode;

        LoadResearchTask(String professionCode) {
            this.professionCode = professionCode;
        }

        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {
                if (networkAvailable) {
                    result = UserApi.getProfessions(professionCode);
                }
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        protected void showResearchResult(String result) {
            if (!networkAvailable) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                // The list is replaced before parsing, so a missing data object leaves it empty
                // and the exception is only printed.
                researchList = new ArrayList<>();
                JSONObject rootJo = new JSONObject(result);
                JSONObject dataJo = rootJo.optJSONObject("data");
                JSONArray jsonArray = dataJo.optJSONArray("research");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String research = jsonArray.getString(i);
                        researchList.add(research);
                    }
                }
                // Shows an empty, unselected areas row when options exist but the user has no
                // saved areas; otherwise the row stays as showUserInfo left it.
                if (TextUtils.isEmpty(user.mAreasData) && researchList.size() > 0) {
                    areasLayout.setVisibility(View.VISIBLE);
                    areasText.setText("");
                    areasShowSelected = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            showResearchResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            networkAvailable = DeviceUtils.getNetworkType(hostActivity) != 0;
        }

    }

    @Override
    public void onEntryChanged(ChangeEntryBean bean) {
        // A non-zero err_code or missing data leaves entryState and the switch unchanged.
        if (bean.getErr_code() == 0) {
            ChangeEntryBean.DataBean data = bean.getData();
            if (data != null) {
                //判断 是否是知识库编辑专家
                entryState = data.getIs_show_entry();
                if (data.getIs_wiki_doctor() == 1) {
                    redactorLayout.setVisibility(View.VISIBLE);
                    if (data.getIs_show_entry() == 1) {
                        //打开
                        openCheckBox.setChecked(true);
                    } else {
                        //关闭
                        openCheckBox.setChecked(false);
                    }
                } else {
                    redactorLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
