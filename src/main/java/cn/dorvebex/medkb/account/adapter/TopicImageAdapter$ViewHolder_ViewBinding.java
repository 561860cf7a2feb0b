/*
 * Binds the image and layout views of one TopicImageAdapter.ViewHolder item and clears them in
 * unbind. ButterKnife.bind in the holder's constructor creates this object, which keeps the holder
 * as target until unbind; unbind may be called only once.
 */
package cn.dorvebex.medkb.account.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.dorvebex.medkb.R;

import com.makeramen.roundedimageview.RoundedImageView;

import butterknife.internal.Utils;

public class TopicImageAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TopicImageAdapter.ViewHolder target;

    @UiThread
    public TopicImageAdapter$ViewHolder_ViewBinding(TopicImageAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // Both ids are looked up under the item view, and a missing id or a wrong view class
        // throws IllegalStateException.
        viewHolder.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'image'", RoundedImageView.class);
        viewHolder.layout = Utils.findRequiredViewAsType(view, R.id.layout, "field 'layout'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        TopicImageAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        viewHolder.image = null;
        viewHolder.layout = null;
    }
}
