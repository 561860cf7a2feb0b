/*
 * Shows picked images in a grid through BaseQuickAdapter, where each ImageInfo holds either a file
 * path String or an Integer resource id. Path items are compressed and shown with a close button.
 * Resource items are loaded as they are, without a close button. Taps on the image and the close
 * button both go through the base adapter's child-click callback.
 */
package cn.dorvebex.medkb.account.adapter;

import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;

import cn.dorvebex.medkb.account.bean.ImageInfo;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.List;

import cn.dorvebex.android.common.util.ImageCompressHelper;

/**
 * 选择图片
 */
public class PickPictureAdapter extends BaseQuickAdapter<ImageInfo, BaseViewHolder> {
    public PickPictureAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageInfo item) {
        Object pathOrResId = item.getImagePathOrResId();
        ImageView imageView = helper.getView(ResourceIds.imageItem);
        ImageView imgClose = helper.getView(ResourceIds.img_close);
        // Any value that is not a String takes the else branch and is cast to Integer, so another
        // type throws ClassCastException.
        if(pathOrResId instanceof String) {
            imgClose.setVisibility(View.VISIBLE);
            String imagePath = (String)pathOrResId;

            File file = new File(imagePath);
            // Compression is requested every time the row is bound, and Glide loads the returned
            // file instead of the original path.
            ImageCompressHelper compressor = ImageCompressHelper.getInstance(mContext);
            File compressedFile = compressor.compressFile(file);

            Glide.with(mContext)
                    .load(compressedFile)
                    .into(imageView);
        } else {
            Integer resId = (Integer) pathOrResId;
            resId.intValue();
            Glide.with(mContext)
                    .load(resId)
                    .into(imageView);
            imgClose.setVisibility(View.GONE);
        }
        // Registered ids are reported to the adapter's item-child click listener, which tells
        // removal from image taps by view id.
        helper.addOnClickListener(ResourceIds.img_close);
        helper.addOnClickListener(ResourceIds.imageItem);
    }
}
