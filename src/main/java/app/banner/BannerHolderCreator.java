/*
 * Supplies pages for the banner library: createViewHolder hands out a new ImageHolder on each
 * call, createView gives that holder a center-cropped ImageView, and onBind has Glide load the
 * item's img_path into that view.
 */
package app.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.holder.HolderCreator;

import cn.dorvebex.medkb.ui.bean.HomeBannerBean;

/**
 * Makes the home banner's pages: one image per banner item.
 */
public class BannerHolderCreator implements HolderCreator<BannerHolderCreator.ImageHolder> {

    @Override
    public ImageHolder createViewHolder() {
        return new ImageHolder();
    }

    public static class ImageHolder implements BannerViewHolder<HomeBannerBean.DataBean> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void onBind(Context context, int position, HomeBannerBean.DataBean data) {
            // Needs createView to have run on this holder first, or imageView is still null when
            // it is passed to Glide.
            Glide.with(context).load(data.getImg_path()).into(imageView);
        }
    }
}
