/*
 * Wires fifteen views of UserMessageActivity's layout into the activity's fields and clears them
 * again. Most come in groups of three: a RelativeLayout row, a FrameLayout container and a
 * TextView, once unsuffixed and once each for the like, comment and fans entries. The back image,
 * title text and clear image complete the set. The constructor resolves every id under the given
 * root view and stores the result on the activity. unbind can be called once; it nulls target and
 * then the same fifteen fields, so the activity no longer holds the views.
 */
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

import butterknife.internal.Utils;

public class UserMessageActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind, so a null here means the fields were
     * already released.
     */
    private UserMessageActivity target;

    @UiThread
    public UserMessageActivity_ViewBinding(UserMessageActivity userMessageActivity, View view) {
        this.target = userMessageActivity;
        userMessageActivity.imgBack = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        userMessageActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Each call throws IllegalStateException naming the quoted field if the id is not under
        // view or its view is not of the given class, so any one missing id stops the whole
        // binding.
        userMessageActivity.layout = Utils.findRequiredViewAsType(view, R.id.layout, "field 'layout'", RelativeLayout.class);
        userMessageActivity.layoutMsgCnt = Utils.findRequiredViewAsType(view, R.id.layout_msg_cnt, "field 'layoutMsgCnt'", FrameLayout.class);
        userMessageActivity.tvMsgCnt = Utils.findRequiredViewAsType(view, R.id.tv_msg_cnt, "field 'tvMsgCnt'", TextView.class);
        userMessageActivity.layoutLike = Utils.findRequiredViewAsType(view, R.id.layout_like, "field 'layoutLike'", RelativeLayout.class);
        userMessageActivity.layoutMsgCntLike = Utils.findRequiredViewAsType(view, R.id.layout_msg_cnt_like, "field 'layoutMsgCntLike'", FrameLayout.class);
        userMessageActivity.tvMsgCntLike = Utils.findRequiredViewAsType(view, R.id.tv_msg_cnt_like, "field 'tvMsgCntLike'", TextView.class);
        userMessageActivity.layoutComment = Utils.findRequiredViewAsType(view, R.id.layout_comment, "field 'layoutComment'", RelativeLayout.class);
        userMessageActivity.layoutMsgCntComment = Utils.findRequiredViewAsType(view, R.id.layout_msg_cnt_comment, "field 'layoutMsgCntComment'", FrameLayout.class);
        userMessageActivity.tvMsgCntComment = Utils.findRequiredViewAsType(view, R.id.tv_msg_cnt_comment, "field 'tvMsgCntComment'", TextView.class);
        userMessageActivity.layoutFans = Utils.findRequiredViewAsType(view, R.id.layout_fans, "field 'layoutFans'", RelativeLayout.class);
        userMessageActivity.layoutMsgCntFans = Utils.findRequiredViewAsType(view, R.id.layout_msg_cnt_fans, "field 'layoutMsgCntFans'", FrameLayout.class);
        userMessageActivity.tvMsgCntFans = Utils.findRequiredViewAsType(view, R.id.tv_msg_cnt_fans, "field 'tvMsgCntFans'", TextView.class);
        userMessageActivity.imgClear = Utils.findRequiredViewAsType(view, R.id.img_clear, "field 'imgClear'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        UserMessageActivity userMessageActivity = this.target;
        if (userMessageActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target here is what makes a repeated unbind call throw at the check above.
        this.target = null;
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
