package cn.dorvebex.medkb.account.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DialogUtils;
import cn.dorvebex.android.common.util.PushUtil;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.account.bean.UnreadMessageBean;
import cn.dorvebex.medkb.account.presenter.MessagePresenter;

import com.baidu.mobstat.StatService;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.constants.AnalyticsEvents;
import view.MessageView;
import app.storage.PrefsStore;

import java.util.HashMap;

/**
 * 我的消息
 */
public class UserMessageActivity extends BaseActivity implements MessageView, android.view.View.OnClickListener {

    android.widget.ImageView imgBack;
    android.widget.TextView tvTitle;
    android.widget.RelativeLayout layoutSystem;
    android.widget.FrameLayout frameMsgCnt;
    android.widget.TextView tvMsgCnt;
    android.widget.RelativeLayout layoutLike;
    android.widget.FrameLayout frameMsgCntLike;
    android.widget.TextView tvMsgCntLike;
    android.widget.RelativeLayout layoutComment;
    android.widget.FrameLayout frameMsgCntComment;
    android.widget.TextView tvMsgCntComment;
    android.widget.RelativeLayout layoutFans;
    android.widget.FrameLayout frameMsgCntFans;
    android.widget.TextView tvMsgCntFans;
    android.widget.ImageView imgClear;

    private MessagePresenter presenter;

    /**
     * 开启手机推送通知提示框
     */
    private Dialog notificationDialog;

    private void initViews() {
        imgBack = (android.widget.ImageView) findViewById(ResourceIds.img_back);
        tvTitle = (android.widget.TextView) findViewById(ResourceIds.tv_title);
        layoutSystem = (android.widget.RelativeLayout) findViewById(ResourceIds.layout);
        frameMsgCnt = (android.widget.FrameLayout) findViewById(ResourceIds.layout_msg_cnt);
        tvMsgCnt = (android.widget.TextView) findViewById(ResourceIds.tv_msg_cnt);

        layoutLike = (android.widget.RelativeLayout) findViewById(ResourceIds.layout_like);
        frameMsgCntLike = (android.widget.FrameLayout) findViewById(ResourceIds.layout_msg_cnt_like);
        tvMsgCntLike = (android.widget.TextView) findViewById(ResourceIds.tv_msg_cnt_like);

        layoutComment = (android.widget.RelativeLayout) findViewById(ResourceIds.layout_comment);
        frameMsgCntComment = (android.widget.FrameLayout) findViewById(ResourceIds.layout_msg_cnt_comment);
        tvMsgCntComment = (android.widget.TextView) findViewById(ResourceIds.tv_msg_cnt_comment);

        layoutFans = (android.widget.RelativeLayout) findViewById(ResourceIds.layout_fans);
        frameMsgCntFans = (android.widget.FrameLayout) findViewById(ResourceIds.layout_msg_cnt_fans);
        tvMsgCntFans = (android.widget.TextView) findViewById(ResourceIds.tv_msg_cnt_fans);

        imgClear = (android.widget.ImageView) findViewById(ResourceIds.img_clear);

        imgBack.setOnClickListener(this);
        layoutSystem.setOnClickListener(this);
        layoutLike.setOnClickListener(this);
        layoutComment.setOnClickListener(this);
        layoutFans.setOnClickListener(this);
        imgClear.setOnClickListener(this);
        //弹出开启推送通知提示框
        if (!PrefsStore.appConfig.getBoolean("system_dialog", false)) {
            //未开启通知栏信息
            if (!PushUtil.isNotificationEnabled(UserMessageActivity.this)) {
                SharedPreferences.Editor editor = PrefsStore.appConfig.edit();
                editor.putBoolean("system_dialog", true);
                editor.apply();

                notificationDialog = DialogUtils.showSystemHintDialog(UserMessageActivity.this, "”示例应用“想给您发送通知", "“通知”可能包括提醒、声音和图标标记。这些可在“设置”中配置",
                        "不允许", "允许", new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                if (notificationDialog != null) {
                                    notificationDialog.dismiss();
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        }, new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                if (notificationDialog != null) {
                                    notificationDialog.dismiss();
                                }
                                PushUtil.openNotificationSettings(UserMessageActivity.this);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                notificationDialog.show();
            }
        }
    }

    @Override
    public void onError(String msg) {
    }

    /**
     * 标记已读
     */
    @Override
    public void onUnreadCleared(CommonBean bean) {
    }

    @Override
    public void showNewMessages(UnreadMessageBean bean) {
        if (bean.getErr_code() == 0) {
            UnreadMessageBean.DataBean data = bean.getData();
            if (data != null) {
                frameMsgCnt.setVisibility(android.view.View.GONE);
                frameMsgCntLike.setVisibility(android.view.View.GONE);
                frameMsgCntFans.setVisibility(android.view.View.GONE);
                frameMsgCntComment.setVisibility(android.view.View.GONE);
                if (data.getSystem_notice() > 0) {
                    tvMsgCnt.setText(data.getSystem_notice() + "");
                    frameMsgCnt.setVisibility(android.view.View.VISIBLE);
                }
                if (data.getApp_unread_like_num() > 0) {
                    tvMsgCntLike.setText(data.getApp_unread_like_num() + "");
                    frameMsgCntLike.setVisibility(android.view.View.VISIBLE);
                }
                if (data.getApp_unread_answer_num() > 0) {
                    tvMsgCntComment.setText(data.getApp_unread_answer_num() + "");
                    frameMsgCntComment.setVisibility(android.view.View.VISIBLE);
                }
                if (data.getApp_unread_fans_num() > 0) {
                    tvMsgCntFans.setText(data.getApp_unread_fans_num() + "");
                    frameMsgCntFans.setVisibility(android.view.View.VISIBLE);
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(android.view.View v) {
        int id = v.getId();
        if (id == ResourceIds.img_back) {
            finish();
        } else if (id == ResourceIds.img_clear) {
            presenter.clearUnreadMessages();
        } else if (id == ResourceIds.layout) {
            HashMap<String, String> map = new HashMap<>();
            map.put("detail", "system");
            StatService.onEvent(UserMessageActivity.this, AnalyticsEvents.messageDetailClick, "我的通知-通知点击", 1, map);

            Intent intent = new Intent(UserMessageActivity.this, SystemMessagesActivty.class);
            startActivity(intent);
        } else if (id == ResourceIds.layout_like) {
            Intent intent = new Intent(UserMessageActivity.this, LikeMessagesActivity.class);
            startActivity(intent);
        } else if (id == ResourceIds.layout_comment) {
            Intent intent = new Intent(UserMessageActivity.this, CommentMessagesActivity.class);
            startActivity(intent);
        } else if (id == ResourceIds.layout_fans) {
            Intent intent = new Intent(UserMessageActivity.this, FansMessagesActivity.class);
            startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_user_message);
        presenter = new MessagePresenter(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadNewMessages();
    }

}
