/*
 * Shows the user's subscribed departments and the remaining ones in two three-column grids, lets
 * the user move departments between them, and saves the result through SubscriptionPresenter. Each
 * move updates the two display lists and records the department in addedList or removedList.
 * Saving sends one comma-joined id string per list, "no" for removals and "yes" for additions, and
 * showSubEdit closes the page after a successful reply. The "is_new_user" preference selects a
 * first-run mode with a skip button and different dialogs, and it is reset as soon as it is read.
 * Button handlers set the flags pendingAdd, pendingMainJump and saveOnExit before calling
 * showConfirmDialog, and the dialog's two buttons branch on those flags when clicked.
 */
package cn.dorvebex.medkb.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.AnalyticsEvents;
import app.constants.AppConfig;
import app.home.view.SubscribeView;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.util.DimenUtils;
import app.storage.PrefsStore;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.ToastUtils;
import cn.dorvebex.medkb.common.widget.GridSpaceItemDecoration;
import cn.dorvebex.medkb.presenter.SubscriptionPresenter;
import cn.dorvebex.medkb.ui.adapter.SubscriptionMoreAdapter;
import cn.dorvebex.medkb.ui.adapter.SubscriptionMyAdapter;
import cn.dorvebex.medkb.ui.bean.SubEditBean;
import cn.dorvebex.medkb.ui.bean.SubInfoBean;

import com.baidu.mobstat.StatService;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 科室订阅页面
 */

public class SubscriptionActivity extends BaseActivity implements View.OnClickListener,SubscribeView {

    /**
     * Set only when a returning user presses confirm after emptying a list that held subscriptions
     * when loaded. The dialog's left button then submits the pending changes, and its right button
     * just closes the dialog so editing can go on.
     */
    private boolean pendingAdd;
    /**
     * Set by the skip button while additions are pending, and consumed by the dialog or by the
     * save reply.
     */
    private boolean pendingMainJump;
    /**
     * Created before the views are set up. It is given this activity as its SubscribeView, so its
     * results come back to showSubInfo, showSubEdit and onError.
     */
    private SubscriptionPresenter presenter;
    /**
     * Set just before a "yes" save request is sent. For returning users, showSubEdit finishes the
     * page only while this flag or savingNo is set.
     */
    private boolean savingYes;
    /**
     * Set just before a "no" save request is sent. The first successful reply clears both flags,
     * so when a removal and an addition are sent together, the page closes on whichever reply
     * arrives first.
     */
    private boolean savingNo;
    // 加载组件
    ImageView imgClose;
    /**
     * Made visible whenever the "my" list has no entries, and hidden otherwise.
     */
    TextView tvEmpty;
    RecyclerView myListView,moreListView;
    /**
     * tvJump is the skip button and is visible only in first-run mode. tvConfirm shares its click
     * branch with tvYes.
     */
    TextView tvJump, tvConfirm;
    /**
     * Shown while edits are in progress and hidden when edit mode ends or edits are discarded.
     */
    LinearLayout saveLayout;
    TextView tvNo, tvYes, tvAllAdd,tvEdit;

    /**
     * Shows moreDisplayList. A click on one of its items moves that department into the "my" list.
     */
    private SubscriptionMoreAdapter moreAdapter;
    /**
     * Shows myDisplayList. While it is editable, a click on one of its items moves that department
     * back to the "more" list.
     */
    private SubscriptionMyAdapter myAdapter;

    /**
     * Read from the "login_from" intent extra. When it is null or empty, leaving through the skip
     * path opens MainActivity first.
     */
    private String loginFrom;
    //是否新用户
    private int newUserState;
    //关闭时是否保存修改
    private boolean saveOnExit;
    //是否编辑状态
    private boolean editing;

    /**
     * Set to true when a pending addition has the same name as an entry in the compared list. The
     * close, cancel and confirm handlers read it to decide between showing a dialog and leaving
     * edit mode.
     */
    private boolean changedMy;
    /**
     * Set to true when a pending removal has the same name as an entry in the compared list. It is
     * used like changedMy, but for removals.
     */
    private boolean changedMore;


    //更多科室
    private List moreDepartments = new ArrayList<>();
    //我的科室
    private List subDepartments = new ArrayList<>();

    //显示的全部数据
    private List moreDisplayList = new ArrayList<>();
    /**
     * The two display lists are the lists the adapters show. Clicks change them in place and then
     * pass them to setItems again, while subDepartments and moreDepartments keep the state from
     * the last load.
     */
    private List myDisplayList = new ArrayList<>();

    //用于提交保存的数据
    //删除列表
    private List removedList = new ArrayList<>();
    //添加列表
    private List addedList = new ArrayList<>();

    /**
     * The views and adapters must exist before loadSubscriptions runs, because showSubInfo writes
     * straight into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_subscription);
        presenter = new SubscriptionPresenter(this);
        initViews();
        loadSubscriptions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the home tab refreshes when it is shown again.
        AppConfig.refreshHomeOnShow = true;
    }

    /**
     * Inflates the hint layout into a full-screen, focusable popup centred on the window, and
     * fills in the message and button texts given by the caller. The click listeners read the
     * flags when the user clicks, not when the dialog is built. Callers must therefore set
     * pendingAdd, pendingMainJump or saveOnExit before calling this, and the listeners clear the
     * flags they use.
     */
    private void showConfirmDialog(String msg, String noText, String yesText) {
        View view = View.inflate(this, LayoutIds.item_hint_pop, null);
        //设置宽度为全屏，高度为全屏
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        //设置弹框居中
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        TextView no = view.findViewById(ResourceIds.no);
        TextView yes = view.findViewById(ResourceIds.yes);
        TextView message = view.findViewById(ResourceIds.message);
        message.setText(msg);
        no.setText(noText);
        yes.setText(yesText);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //此处点击左侧按钮
                popupWindow.dismiss();

                // Skip was pressed while additions were pending. Choosing the left button drops
                // the flag and opens MainActivity when no login source was passed. Execution then
                // goes on to the checks below.
                if (pendingMainJump) {
                    pendingMainJump = false;
                    if (TextUtils.isEmpty(loginFrom)) {
                        Intent intent = new Intent(SubscriptionActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }

                // A first-run user always leaves here. A returning user submits the pending
                // changes only in the pendingAdd case. In the other cases, such as the
                // close-button dialog where the left button reads "放弃修改", the page finishes and
                // the edits are discarded.
                if (newUserState != 1) {
                    if (pendingAdd) {
                        pendingAdd = false;
                        // Removals are sent before additions, one request per list. Ids are joined
                        // with commas, so removed ids 3 and 7 become "3,7". Each list is cleared
                        // after it is sent, so a later submission cannot send the same ids again.
                        if (removedList.size() > 0) {
                            StringBuilder depIds = new StringBuilder();
                            for (int i = 0; i < removedList.size(); i++) {
                                SubInfoBean.DataBean.MoreDepartmentBean bean =
                                        (SubInfoBean.DataBean.MoreDepartmentBean) removedList.get(i);
                                if (i == 0) {
                                    depIds.append(bean.getId());
                                } else {
                                    depIds.append(",").append(bean.getId());
                                }
                            }
                            String ids = depIds.toString();
                            savingNo = true;
                            presenter.saveSubscription(ids, "no", "department");
                            removedList.clear();
                        }
                        // Sends the additions the same way, as a comma-joined id string with
                        // "yes". savingYes lets showSubEdit close the page when the reply
                        // succeeds.
                        if (addedList.size() > 0) {
                            StringBuilder depIds = new StringBuilder();
                            for (int i = 0; i < addedList.size(); i++) {
                                SubInfoBean.DataBean.MoreDepartmentBean bean =
                                        (SubInfoBean.DataBean.MoreDepartmentBean) addedList.get(i);
                                if (i == 0) {
                                    depIds.append(bean.getId());
                                } else {
                                    depIds.append(",").append(bean.getId());
                                }
                            }
                            String ids = depIds.toString();
                            savingYes = true;
                            presenter.saveSubscription(ids, "yes", "department");
                            addedList.clear();
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In the pendingAdd case the right button reads "继续订阅". It only closes the dialog,
                // so the emptied list and the pending edits stay as they are and the user can go
                // on editing.
                if (pendingAdd) {
                    pendingAdd = false;
                    popupWindow.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // 此处点击右侧按钮
                popupWindow.dismiss();
                // Skip was pressed with additions pending and the user chose to save. Only the
                // additions are sent here, and removedList is left untouched. In first-run mode,
                // showSubEdit then opens MainActivity and finishes.
                if (pendingMainJump) {
                    // pendingMainJump stays set so that showSubEdit can open MainActivity.
                    StringBuilder depIds = new StringBuilder();
                    for (int i = 0; i < addedList.size(); i++) {
                        SubInfoBean.DataBean.MoreDepartmentBean bean =
                                (SubInfoBean.DataBean.MoreDepartmentBean) addedList.get(i);
                        if (i == 0) {
                            depIds.append(bean.getId());
                        } else {
                            depIds.append(",").append(bean.getId());
                        }
                    }
                    String ids = depIds.toString();
                    savingYes = true;
                    presenter.saveSubscription(ids, "yes", "department");
                    addedList.clear();
                }

                // For a returning user who came from the close button, saveOnExit is set and both
                // pending lists are submitted. Otherwise, for example after the cancel-button
                // dialog when no departments were loaded, the page drops all edits and leaves edit
                // mode.
                if (newUserState != 1) {
                    if (saveOnExit) {
                        saveOnExit = false;
                        if (removedList.size() > 0) {
                            StringBuilder depIds = new StringBuilder();
                            for (int i = 0; i < removedList.size(); i++) {
                                SubInfoBean.DataBean.MoreDepartmentBean bean =
                                        (SubInfoBean.DataBean.MoreDepartmentBean) removedList.get(i);
                                if (i == 0) {
                                    depIds.append(bean.getId());
                                } else {
                                    depIds.append(",").append(bean.getId());
                                }
                            }
                            String ids = depIds.toString();
                            savingNo = true;
                            presenter.saveSubscription(ids, "no", "department");
                            removedList.clear();
                        }
                        if (addedList.size() > 0) {
                            StringBuilder depIds = new StringBuilder();
                            for (int i = 0; i < addedList.size(); i++) {
                                SubInfoBean.DataBean.MoreDepartmentBean bean =
                                        (SubInfoBean.DataBean.MoreDepartmentBean) addedList.get(i);
                                if (i == 0) {
                                    depIds.append(bean.getId());
                                } else {
                                    depIds.append(",").append(bean.getId());
                                }
                            }
                            String ids = depIds.toString();
                            savingYes = true;
                            presenter.saveSubscription(ids, "yes", "department");
                            addedList.clear();
                        }
                    } else {
                        // Restores the state from the last load. The adapters get the loaded
                        // lists, both pending lists are emptied, and the display lists are rebuilt
                        // from the loaded ones, so the next edit starts from what the server
                        // returned.
                        myAdapter.setItems(subDepartments);
                        moreAdapter.setItems(moreDepartments);
                        myAdapter.setEditable(false);
                        myDisplayList.clear();
                        moreDisplayList.clear();
                        addedList.clear();
                        removedList.clear();
                        myDisplayList.addAll(subDepartments);
                        moreDisplayList.addAll(moreDepartments);
                        tvEmpty.setVisibility(View.GONE);
                        tvEdit.setVisibility(View.VISIBLE);
                        saveLayout.setVisibility(View.GONE);
                        // The empty hint depends on the loaded subscriptions, because the display
                        // lists have just been rebuilt from them.
                        if (subDepartments.size() == 0) {
                            tvEmpty.setVisibility(View.VISIBLE);} else {
                            tvEmpty.setVisibility(View.GONE);
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Uses a three-column grid with 16dp spacing both ways, the same layout as the "my" list. The
     * click listener turns a tap into a pending addition.
     */
    private void initMoreList() {
        // 初始化更多科室列表
        int space = DimenUtils.dpToPx(16f);
        moreListView.setLayoutManager(new GridLayoutManager(this, 3));
        // 自定义的间距装饰
        moreListView.addItemDecoration(new GridSpaceItemDecoration(3, space,space));

        moreAdapter = new SubscriptionMoreAdapter(this);
        moreListView.setAdapter(moreAdapter);
        moreAdapter.setListener(new SubscriptionMoreAdapter.MoreDepartmentClickListener() {
            @Override
            public void onDepartmentClick(int position, SubInfoBean.DataBean.MoreDepartmentBean moreDepartmentBean) {
                // Logs the tapped department's name as the event detail. event_result is "1" for a
                // move into the "my" list and "0" for a move out of it.
                HashMap<String,String> map=new HashMap<>();
                map.put("detail",moreDepartmentBean.getName());
                map.put("event_result","1");
                StatService.onEvent(SubscriptionActivity.this,
                        AnalyticsEvents.homeEditClick,
                        "首页-编辑订阅科室",
                        1, map);
                // Any addition switches on edit mode: the save controls are shown, the "my" list
                // becomes editable, and for returning users the edit button is hidden.
                saveLayout.setVisibility(View.VISIBLE);
                myAdapter.setEditable(true);
                if (newUserState != 1) {
                    tvEdit.setVisibility(View.GONE);
                }
                // The addition is always recorded. If the same id was removed earlier in this
                // session, that removal is also dropped. So removing department 5 and then adding
                // it back leaves removedList without 5 and addedList with 5.
                addedList.add(moreDepartmentBean);
                if (removedList.size() > 0) {
                    for (Object o : removedList) {
                        SubInfoBean.DataBean.MoreDepartmentBean bean =
                                (SubInfoBean.DataBean.MoreDepartmentBean) o;
                        if (bean.getId() == moreDepartmentBean.getId()) {
                            // The loop breaks right after the removal, so the for-each does not
                            // step on to the next element of the changed list.
                            removedList.remove(o);
                            break;
                        }
                    }
                }
                myDisplayList.add(moreDepartmentBean);
                // The position comes from the adapter, and the adapter was last given
                // moreDisplayList, so it indexes that list.
                moreDisplayList.remove(position);
                // The confirm button gets one background while the "my" list has entries and the
                // other when it is empty. First-run mode starts with the empty-state background.
                if (myDisplayList.size() > 0) {
                    tvEmpty.setVisibility(View.GONE);
                    tvConfirm.setBackground(getResources().getDrawable(DrawableIds.bg_53c_18dp));
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvConfirm.setBackground(getResources().getDrawable(DrawableIds.bg_c5e_18dp));
                }
                myAdapter.setItems(myDisplayList);
                moreAdapter.setItems(moreDisplayList);
            }
        });
    }

    /**
     * Uses the same three-column grid as the "more" list. Its click listener turns a tap into a
     * pending removal, which is the mirror of the "more" list handler.
     */
    private void initMyList() {
        // 初始化我的科室列表
        int space = DimenUtils.dpToPx(16f);
        myListView.setLayoutManager(new GridLayoutManager(this, 3));
        myListView.addItemDecoration(new GridSpaceItemDecoration(3, space,space));
        myAdapter = new SubscriptionMyAdapter(this);
        myListView.setAdapter(myAdapter);
        myAdapter.setListener(new SubscriptionMyAdapter.MyDepartmentClickListener() {
            @Override
            public void onDepartmentClick(int position, SubInfoBean.DataBean.MoreDepartmentBean moreDepartmentBean) {

                HashMap<String,String> map=new HashMap<>();
                map.put("detail",moreDepartmentBean.getName());
                map.put("event_result","0");
                StatService.onEvent(SubscriptionActivity.this,
                        AnalyticsEvents.homeEditClick,
                        "首页-编辑订阅科室",
                        1, map);

                // The removal is always recorded, and a pending addition with the same id is
                // cancelled. Adding department 5 and then tapping it here leaves addedList without
                // 5 and removedList with 5.
                removedList.add(moreDepartmentBean);
                if (addedList.size() > 0) {
                    for (Object o : addedList) {
                        SubInfoBean.DataBean.MoreDepartmentBean bean =
                                (SubInfoBean.DataBean.MoreDepartmentBean) o;
                        if (bean.getId() == moreDepartmentBean.getId()) {
                            addedList.remove(o);
                            break;
                        }
                    }
                }
                // Once no additions are left, a returning user leaves edit mode unless they
                // entered it with the edit button, and first-run users have the save controls
                // hidden.
                if (addedList.size() == 0) {
                    if (newUserState != 1) {
                        if (!editing) {
                            editing=false;
                            myAdapter.setEditable(false);
                            tvEdit.setVisibility(View.VISIBLE);
                            saveLayout.setVisibility(View.GONE);
                        } else {
                            tvEdit.setVisibility(View.GONE);
                            saveLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        saveLayout.setVisibility(View.GONE);
                    }
                }
                // The department goes to the end of the "more" list, not back to its old place.
                myDisplayList.remove(position);
                moreDisplayList.add(moreDepartmentBean);

                if (myDisplayList.size() > 0) {
                    tvEmpty.setVisibility(View.GONE);
                    tvConfirm.setBackground(getResources().getDrawable(DrawableIds.bg_53c_18dp));
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvConfirm.setBackground(getResources().getDrawable(DrawableIds.bg_c5e_18dp));
                }
                myAdapter.setItems(myDisplayList);
                moreAdapter.setItems(moreDisplayList);

            }
        });
    }

    @Override
    public void onError(String msg) {
        ToastUtils.showToastCentered(msg);
    }

    @Override
    public void showSubInfo(SubInfoBean bean) {
        // Only a reply with err_code 0 and data present is used. Any other reply leaves the page
        // as it was.
        if (bean.getErr_code() == 0) {
            SubInfoBean.DataBean data = bean.getData();
            if (data != null) {
                // The loaded lists are kept as the base for reverting. The display lists get their
                // own copies of the entries, so moving items does not change the loaded lists
                // themselves.
                subDepartments = data.getSub_department();
                moreDepartments = data.getMore_department();
                // With nothing subscribed there is nothing to edit, so the edit button is hidden.
                if (subDepartments.size() == 0) {
                    tvEdit.setVisibility(View.GONE);
                }
                myDisplayList.clear();
                moreDisplayList.clear();
                myDisplayList.addAll(subDepartments);
                moreDisplayList.addAll(moreDepartments);
                myAdapter.setItems(myDisplayList);
                moreAdapter.setItems(moreDisplayList);
                if (myDisplayList.size() == 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Asks the presenter for the subscription data. showSubInfo is the method here that fills both
     * lists from the reply.
     */
    protected void loadSubscriptions() {
        presenter.loadSubscriptionInfo();
    }

    /**
     * Looks up the views, attaches this activity as the click listener for every button, and
     * builds both grids. It then sets up the buttons for first-run or returning mode.
     */
    protected void initViews() {
        imgClose = findViewById(ResourceIds.img_close);
        tvEdit = findViewById(ResourceIds.tv_edit);
        tvEmpty = findViewById(ResourceIds.tv_empty);
        myListView = findViewById(ResourceIds.rv_my_list);
        moreListView = findViewById(ResourceIds.rv_more_list);
        tvJump = findViewById(ResourceIds.tv_jump);
        tvConfirm = findViewById(ResourceIds.tv_confirm);
        saveLayout = findViewById(ResourceIds.layout_save);
        tvNo = findViewById(ResourceIds.tv_no);
        tvYes = findViewById(ResourceIds.tv_yes);
        tvAllAdd = findViewById(ResourceIds.tv_all_add);
        tvEdit = findViewById(ResourceIds.tv_edit);

        imgClose.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvAllAdd.setOnClickListener(this);
        tvJump.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);

        loginFrom = getIntent().getStringExtra("login_from");

        // Both adapters must exist before the mode setup below and before any data arrives.
        initMyList();

        initMoreList();

        // The first-run flag is reset to 0 as soon as it is read, so first-run mode appears only
        // the first time the page opens after the flag is set. The local copy keeps the mode for
        // the rest of this page's life. apply() writes the change in the background.
        newUserState =PrefsStore.userConfig.getInt("is_new_user", 0);
        if (newUserState == 1) {
            SharedPreferences.Editor editor = PrefsStore.userConfig.edit();
            editor.putInt("is_new_user", 0);
            editor.apply();
            tvJump.setVisibility(View.VISIBLE);
            imgClose.setVisibility(View.GONE);
            // In first-run mode the confirm button has its own text and starts with the
            // empty-state background, because nothing has been picked yet.
            tvConfirm.setText("开启您的医知源");
            tvConfirm.setBackground(getResources().getDrawable(DrawableIds.bg_c5e_18dp));
        } else {
            tvJump.setVisibility(View.GONE);
            imgClose.setVisibility(View.VISIBLE);
            tvConfirm.setText("确认添加");
            tvEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSubEdit(SubEditBean bean) {
        if (bean.getErr_code() == 0) {
            // For a new user any successful save shows the toast and closes the page. Non-zero
            // error codes are ignored here, and onError shows the message.
            if (newUserState == 1) {
                ToastUtils.showToastCentered("订阅成功");
                if (pendingMainJump) {
                    pendingMainJump = false;
                    if (TextUtils.isEmpty(loginFrom)) {
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                    }
                }
                finish();
            } else {
                // A returning user leaves only when a save was started from this page. Both flags
                // are cleared together, so with removals and additions sent at once, the first
                // successful reply closes the page.
                if (savingYes||savingNo){
                    savingYes=false;
                    savingNo=false;
                    ToastUtils.showToastCentered("订阅成功");
                    finish();
                }

            }
        }
    }

    /**
     * Dispatches on the clicked view's id. Every path ends in the tracking call at the bottom,
     * except the early return in the confirm branch, which makes that call itself.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.img_close) {
            //如果两个都为空直接退出
            if (addedList.size() == 0 && removedList.size() == 0) {
                finish();
            } else if (addedList.size() == 0 && removedList.size() != 0) {
                for (SubInfoBean.DataBean.MoreDepartmentBean bean :
                        (List<SubInfoBean.DataBean.MoreDepartmentBean>) removedList) {
                    if (moreDisplayList.size() > 0) {
                        for (SubInfoBean.DataBean.MoreDepartmentBean existing :
                                (List<SubInfoBean.DataBean.MoreDepartmentBean>) moreDisplayList) {
                            if (bean.getName().equals(existing.getName())) {
                                changedMore = true;
                            }
                        }
                    }
                }
                if (changedMore) {
                    saveOnExit = true;
                    showConfirmDialog("是否保存本次订阅内容的修改？",
                            "放弃修改", "确认修改");
                } else {
                    finish();
                }
            }
            //如果增加科室有值，删除科室没有值，判断增加科室值的全新程度
            else if (addedList.size() != 0 && removedList.size() == 0) {
                // Only additions are pending. A name match in the "my" list triggers the save
                // dialog, and otherwise the page closes.
                for (SubInfoBean.DataBean.MoreDepartmentBean bean :
                        (List<SubInfoBean.DataBean.MoreDepartmentBean>) addedList) {
                    if (myDisplayList.size() > 0) {
                        for (SubInfoBean.DataBean.MoreDepartmentBean existing :
                                (List<SubInfoBean.DataBean.MoreDepartmentBean>) myDisplayList) {
                            if (bean.getName().equals(existing.getName())) {
                                changedMy = true;
                            }
                        }
                    }
                }
                if (changedMy) {
                    saveOnExit = true;
                    showConfirmDialog("是否保存本次订阅内容的修改？",
                            "放弃修改", "确认修改");
                } else {
                    finish();
                }
            }
            //增加科室和删除科室都有值，直接弹窗
            else {
                // With both additions and removals pending, the save dialog is always shown.
                // saveOnExit makes its right button submit both lists.
                saveOnExit = true;
                showConfirmDialog("是否保存本次订阅内容的修改？",
                        "放弃修改", "确认修改");
            }
        } else if (id == ResourceIds.tv_jump) {

            // Skip with additions pending asks whether to save them, and pendingMainJump tells the
            // dialog to open MainActivity afterwards. With nothing added, the page opens
            // MainActivity when no login source was given and then closes.
            if (addedList.size() > 0) {
                pendingMainJump = true;
                showConfirmDialog("是否保存本次订阅内容的修改？",
                        "放弃修改", "确认修改");
            } else {
                if (TextUtils.isEmpty(loginFrom)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }

        } else if (id == ResourceIds.tv_edit) {
            // Enters edit mode by hand. The editing flag keeps the save controls showing after
            // removals in the "my" list cancel every pending addition.
            editing = true;
            myAdapter.setEditable(true);
            tvEdit.setVisibility(View.GONE);
            saveLayout.setVisibility(View.VISIBLE);


        } else if (id == ResourceIds.tv_all_add) {
            // Moves every department still shown in the "more" list into the "my" list at once and
            // records them all as additions.
            if (moreDisplayList != null) {
                if (moreDisplayList.size() > 0) {
                    StringBuilder depIds = new StringBuilder();
                    SubInfoBean.DataBean.MoreDepartmentBean bean;
                    // The analytics detail joins the names from the loaded "more" list, not the
                    // current display list, for example "A,B,C".
                    if (!moreDepartments.isEmpty()) {
                        bean = (SubInfoBean.DataBean.MoreDepartmentBean) moreDepartments.get(0);
                           bean.getId();
                        depIds.append(bean.getName());
                        // Starts at index 1 because the first name was appended without a leading
                        // comma.
                        for (int i = 1, j = moreDepartments.size(); i < j; i++) {
                            bean = (SubInfoBean.DataBean.MoreDepartmentBean) moreDepartments.get(i);
                               bean.getId();
                            depIds.append(",").append(bean.getName());
                        }
                    }
                    String ids = depIds.toString();
                    HashMap<String,String> map=new HashMap<>();
                    map.put("detail",ids);
                    map.put("event_result","1");
                    StatService.onEvent(this,
                            AnalyticsEvents.homeEditClick,
                            "首页-编辑订阅科室",
                            1, map);
                    // The current "more" entries become pending additions and are appended to the
                    // "my" list. The "more" list is then emptied, and both adapters are refreshed.
                    addedList.addAll(moreDisplayList);
                    myDisplayList.addAll(moreDisplayList);
                    moreDisplayList.clear();

                    if (myDisplayList.size() > 0) {
                        tvEmpty.setVisibility(View.GONE);
                    } else {
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                    myAdapter.setItems(myDisplayList);
                    moreAdapter.setItems(moreDisplayList);
                    myAdapter.setEditable(true);
                    saveLayout.setVisibility(View.VISIBLE);
                    if (newUserState != 1) {
                        tvEdit.setVisibility(View.GONE);
                    }
                }
            }

        } else if (id == ResourceIds.tv_no) {
            // Cancel, first step: for a returning user, decide whether to leave edit mode by
            // checking the pending changes against the names in the loaded subscriptions. The
            // result only changes the buttons, and the step below then acts as well.
            if (newUserState != 1) {
                if (addedList.size() == 0 && removedList.size() == 0) {
                    myAdapter.setEditable(false);
                    saveLayout.setVisibility(View.GONE);
                    tvEdit.setVisibility(View.VISIBLE);
                } else if (addedList.size() == 0 && removedList.size() != 0) {
                    for (SubInfoBean.DataBean.MoreDepartmentBean bean :
                            (List<SubInfoBean.DataBean.MoreDepartmentBean>) removedList) {
                        if (subDepartments.size() > 0) {
                            for (SubInfoBean.DataBean.MoreDepartmentBean existing :
                                    (List<SubInfoBean.DataBean.MoreDepartmentBean>) subDepartments) {
                                if (bean.getName().equals(existing.getName())) {
                                    changedMore = true;
                                }
                            }
                        }
                    }
                    if (!changedMore) {
                        myAdapter.setEditable(false);
                        saveLayout.setVisibility(View.GONE);
                        tvEdit.setVisibility(View.VISIBLE);
                    }
                } else if (addedList.size() != 0 && removedList.size() == 0) {
                    for (SubInfoBean.DataBean.MoreDepartmentBean bean :
                            (List<SubInfoBean.DataBean.MoreDepartmentBean>) addedList) {
                        if (subDepartments.size() > 0) {
                            for (SubInfoBean.DataBean.MoreDepartmentBean existing :
                                    (List<SubInfoBean.DataBean.MoreDepartmentBean>) subDepartments) {
                                if (bean.getName().equals(existing.getName())) {
                                    changedMy = true;
                                }
                            }
                        }
                    }
                    if (!changedMy) {
                        myAdapter.setEditable(false);
                        saveLayout.setVisibility(View.GONE);
                        tvEdit.setVisibility(View.VISIBLE);
                    }
                }
            }

            // First-run users always get the continue-or-give-up dialog with no flags set, so its
            // left button finishes the page and its right button just closes the dialog. Returning
            // users with subscriptions revert to the loaded state. Those without subscriptions get
            // the dialog, whose right button reverts and whose left button finishes.
            if (newUserState == 1) {
                showConfirmDialog("是否继续进行科室订阅？",
                        "放弃订阅", "继续订阅");} else {
                if (subDepartments.size() > 0) {
                    myAdapter.setItems(subDepartments);
                    moreAdapter.setItems(moreDepartments);
                    myAdapter.setEditable(false);
                    myDisplayList.clear();
                    moreDisplayList.clear();
                    addedList.clear();
                    removedList.clear();
                    myDisplayList.addAll(subDepartments);
                    moreDisplayList.addAll(moreDepartments);
                    tvEmpty.setVisibility(View.GONE);
                    tvEdit.setVisibility(View.VISIBLE);
                    saveLayout.setVisibility(View.GONE);

                } else {
                    showConfirmDialog("是否继续进行科室订阅？",
                            "放弃订阅", "继续订阅");
                }

            }
        } else if (id == ResourceIds.tv_yes || id == ResourceIds.tv_confirm) {
            // 需要判断该处订阅没值先显示弹窗
            if (newUserState != 1) {
                // When a returning user who had subscriptions has emptied the "my" list,
                // pendingAdd is set and a dialog is shown instead of saving, and the early return
                // skips the submission below. In every other case the code may leave edit mode and
                // then falls through to submit.
                if (!(subDepartments.size() > 0 && myDisplayList.size() == 0)) {
                    if (addedList.size() == 0 && removedList.size() == 0) {
                        myAdapter.setEditable(false);
                        saveLayout.setVisibility(View.GONE);
                        tvEdit.setVisibility(View.VISIBLE);
                    } else if (addedList.size() == 0 && removedList.size() != 0) {
                        for (SubInfoBean.DataBean.MoreDepartmentBean bean :
                                (List<SubInfoBean.DataBean.MoreDepartmentBean>) removedList) {
                            if (subDepartments.size() > 0) {
                                for (SubInfoBean.DataBean.MoreDepartmentBean existing :
                                        (List<SubInfoBean.DataBean.MoreDepartmentBean>) subDepartments) {
                                    if (bean.getName().equals(existing.getName())) {
                                        changedMore = true;
                                    }
                                }
                            }
                        }
                        if (!changedMore) {
                            myAdapter.setEditable(false);
                            saveLayout.setVisibility(View.GONE);
                            tvEdit.setVisibility(View.VISIBLE);
                        }
                    } else if (addedList.size() != 0 && removedList.size() == 0) {
                        for (SubInfoBean.DataBean.MoreDepartmentBean bean :
                                (List<SubInfoBean.DataBean.MoreDepartmentBean>) addedList) {
                            if (subDepartments.size() > 0) {
                                for (SubInfoBean.DataBean.MoreDepartmentBean existing :
                                        (List<SubInfoBean.DataBean.MoreDepartmentBean>) subDepartments) {
                                    if (bean.getName().equals(existing.getName())) {
                                        changedMy = true;
                                    }
                                }
                            }
                        }
                        if (!changedMy) {
                            myAdapter.setEditable(false);
                            saveLayout.setVisibility(View.GONE);
                            tvEdit.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    pendingAdd = true;
                    showConfirmDialog("是否继续进行科室订阅？",
                            "放弃订阅", "继续订阅");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }


            // Submission: removals go first as one comma-joined "no" request, then additions as
            // one "yes" request. Each list is cleared once sent, and when both lists are empty,
            // nothing is sent and the page stays open.
            if (removedList.size() > 0) {
                StringBuilder depIds = new StringBuilder();
                for (int i = 0; i < removedList.size(); i++) {
                    SubInfoBean.DataBean.MoreDepartmentBean bean =
                            (SubInfoBean.DataBean.MoreDepartmentBean) removedList.get(i);
                    if (i == 0) {
                        depIds.append(bean.getId());
                    } else {
                        depIds.append(",").append(bean.getId());
                    }
                }
                String ids = depIds.toString();
                savingNo = true;
                presenter.saveSubscription(ids, "no", "department");
                removedList.clear();
            }
            if (addedList.size() > 0) {
                StringBuilder depIds = new StringBuilder();
                for (int i = 0; i < addedList.size(); i++) {
                    SubInfoBean.DataBean.MoreDepartmentBean bean =
                            (SubInfoBean.DataBean.MoreDepartmentBean) addedList.get(i);
                    if (i == 0) {
                        depIds.append(bean.getId());
                    } else {
                        depIds.append(",").append(bean.getId());
                    }

                }
                String ids=depIds.toString();
                savingYes=true;
                presenter.saveSubscription(ids,"yes","department");
                addedList.clear();

            }

        }
        // Reports the click to the Sensors Data tracker. This runs for every branch except the
        // early return above, which already made this call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
