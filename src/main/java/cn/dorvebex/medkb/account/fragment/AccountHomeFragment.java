/*
 * Shows the account tab. When UserSession reports a login, it fills the name and avatar from the
 * stored nickname and avatar url; otherwise it shows a 登录/注册 label and the default avatar.
 * showUser runs once when the view is built, and again each time the fragment is shown after being
 * hidden, so the header follows logins and logouts made elsewhere. Clicks on six rows all land in
 * onClick. Four of them open their screens directly. The VIP and header rows first ask
 * IntentRouter for a login intent.
 */
package cn.dorvebex.medkb.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.auth.UserSession;
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.storage.PrefsStore;
import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.medkb.account.activity.BrowseRecordActivity;
import cn.dorvebex.medkb.account.activity.FeedbackActivity;
import cn.dorvebex.medkb.account.activity.HomePageActivity;
import cn.dorvebex.medkb.account.activity.MyCollectActivity;
import cn.dorvebex.medkb.account.activity.SettingActivity;
import cn.dorvebex.medkb.account.activity.VipCenterActivity;
import router.IntentRouter;

/**
 * 我的：已登录时显示用户头像与昵称，未登录时显示登录入口。
 */
public class AccountHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Both views are bound in onCreateView, and showUser writes to both, so showUser must not run
     * before the view exists.
     */
    private ImageView headImage;
    private TextView nameText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.account_home_fm, container, false);
        headImage = view.findViewById(ResourceIds.img_head);
        nameText = view.findViewById(ResourceIds.tv_name);
        // All six rows share this fragment as their listener, and onClick tells them apart by view
        // id.
        view.findViewById(ResourceIds.layout_header).setOnClickListener(this);
        view.findViewById(ResourceIds.layout_vip).setOnClickListener(this);
        view.findViewById(ResourceIds.my_collect).setOnClickListener(this);
        view.findViewById(ResourceIds.layout_history).setOnClickListener(this);
        view.findViewById(ResourceIds.layout_feedback).setOnClickListener(this);
        view.findViewById(ResourceIds.layout_setting).setOnClickListener(this);
        showUser();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing does not rebuild the view, so without this refresh the header would
        // keep the login state from before the fragment was hidden.
        if (!hidden) {
            showUser();
        }
    }

    private void showUser() {
        if (UserSession.isLoggedIn()) {
            nameText.setText(PrefsStore.userConfig.getString("user_nick", ""));
            // Glide.with(this) ties the image load to the fragment's lifecycle, and the default
            // avatar shows until the stored url has loaded.
            Glide.with(this).load(PrefsStore.userConfig.getString("user_avatar", ""))
                    .placeholder(MipmapIds.account_home_ic_avatar_default).into(headImage);
        } else {
            nameText.setText("登录/注册");
            // The image is reset explicitly so that a previous user's avatar does not stay in the
            // view after logout.
            headImage.setImageResource(MipmapIds.account_home_ic_avatar_default);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Collect, history, feedback and setting open with no login check, and each branch returns
        // so the router below is never asked about them.
        if (id == ResourceIds.my_collect) {
            startActivity(new Intent(getActivity(), MyCollectActivity.class));
            return;
        } else if (id == ResourceIds.layout_history) {
            startActivity(new Intent(getActivity(), BrowseRecordActivity.class));
            return;
        } else if (id == ResourceIds.layout_feedback) {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
            return;
        } else if (id == ResourceIds.layout_setting) {
            // 帐号管理 reads the mobile the login stored, handed on through the settings screen
            startActivity(new Intent(getActivity(), SettingActivity.class)
                    .putExtra("mobile", PrefsStore.userConfig.getString("user_mobile", ""))
                    .putExtra("ismobilebind", PrefsStore.userConfig.getInt("mobile_bind", 0)));
            return;
        }
        // For the remaining ids the router is asked first, and any non-null intent it returns is
        // started instead of the target. Only a null result lets the VIP center or homepage open.
        // An id that matches neither of those then does nothing.
        Intent intent = IntentRouter.getLoginIntent(getActivity(), "my", "我的", null, null);
        if (intent != null) {
            startActivity(intent);
        } else if (id == ResourceIds.layout_vip) {
            startActivity(new Intent(getActivity(), VipCenterActivity.class));
        } else if (id == ResourceIds.layout_header) {
            // the signed-in user's own homepage
            startActivity(new Intent(getActivity(), HomePageActivity.class));
        }
    }
}
