package cn.dorvebex.medkb.account.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import binding.ViewFinder;

/**
 * Binds the message page: a header, four rows (layout, layoutLike, layoutComment, layoutFans) each
 * with a counter holder and a count text, and a clear icon.
 */
public class UserMessageActivity_ViewBinding implements Unbinder {
    private UserMessageActivity target;

    @UiThread
    public UserMessageActivity_ViewBinding(UserMessageActivity userMessageActivity, View view) {
        this.target = userMessageActivity;
        userMessageActivity.imgBack = ViewFinder.findViewAsType(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        userMessageActivity.tvTitle = ViewFinder.findViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Each row is bound as three views in the same order: the row RelativeLayout, its
        // FrameLayout counter holder, then the TextView with the count. A new row needs all three
        // here and again in unbind.
        userMessageActivity.layout = ViewFinder.findViewAsType(view, R.id.layout, "field 'layout'", RelativeLayout.class);
        userMessageActivity.layoutMsgCnt = ViewFinder.findViewAsType(view, R.id.layout_msg_cnt, "field 'layoutMsgCnt'", FrameLayout.class);
        userMessageActivity.tvMsgCnt = ViewFinder.findViewAsType(view, R.id.tv_msg_cnt, "field 'tvMsgCnt'", TextView.class);
        userMessageActivity.layoutLike = ViewFinder.findViewAsType(view, R.id.layout_like, "field 'layoutLike'", RelativeLayout.class);
        userMessageActivity.layoutMsgCntLike = ViewFinder.findViewAsType(view, R.id.layout_msg_cnt_like, "field 'layoutMsgCntLike'", FrameLayout.class);
        userMessageActivity.tvMsgCntLike = ViewFinder.findViewAsType(view, R.id.tv_msg_cnt_like, "field 'tvMsgCntLike'", TextView.class);
        userMessageActivity.layoutComment = ViewFinder.findViewAsType(view, R.id.layout_comment, "field 'layoutComment'", RelativeLayout.class);
        userMessageActivity.layoutMsgCntComment = ViewFinder.findViewAsType(view, R.id.layout_msg_cnt_comment, "field 'layoutMsgCntComment'", FrameLayout.class);
        userMessageActivity.tvMsgCntComment = ViewFinder.findViewAsType(view, R.id.tv_msg_cnt_comment, "field 'tvMsgCntComment'", TextView.class);
        userMessageActivity.layoutFans = ViewFinder.findViewAsType(view, R.id.layout_fans, "field 'layoutFans'", RelativeLayout.class);
        userMessageActivity.layoutMsgCntFans = ViewFinder.findViewAsType(view, R.id.layout_msg_cnt_fans, "field 'layoutMsgCntFans'", FrameLayout.class);
        userMessageActivity.tvMsgCntFans = ViewFinder.findViewAsType(view, R.id.tv_msg_cnt_fans, "field 'tvMsgCntFans'", TextView.class);
        userMessageActivity.imgClear = ViewFinder.findViewAsType(view, R.id.img_clear, "field 'imgClear'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        UserMessageActivity userMessageActivity = this.target;
        if (userMessageActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared first, so a second unbind throws above instead of running the nulling
        // again.
        this.target = null;
        // Every field assigned in the constructor is set back to null here, fifteen in all. A
        // field left out would keep a view reachable from the activity after unbind.
        userMessageActivity.imgBack = null;
        userMessageActivity.tvTitle = null;
        userMessageActivity.layout = null;
        userMessageActivity.layoutMsgCnt = null;
        userMessageActivity.tvMsgCnt = null;
        userMessageActivity.layoutLike = null;
        userMessageActivity.layoutMsgCntLike = null;
        userMessageActivity.tvMsgCntLike = null;
        userMessageActivity.layoutComment = null;
        userMessageActivity.layoutMsgCntComment = null;
        userMessageActivity.tvMsgCntComment = null;
        userMessageActivity.layoutFans = null;
        userMessageActivity.layoutMsgCntFans = null;
        userMessageActivity.tvMsgCntFans = null;
        userMessageActivity.imgClear = null;
    }
}
