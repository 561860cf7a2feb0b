// Stand-in for Album's PreviewAdapter (yanzhenjie; the served 2.1.3 is a support-library build that can't run beside androidx): one ImageView page per item.
package com.yanzhenjie.album.app.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class PreviewAdapter<T> extends PagerAdapter {
    private final Context context;
    private final List<T> previewList;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener itemLongClickListener;

    public PreviewAdapter(Context context, List<T> previewList) {
        this.context = context;
        this.previewList = previewList;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    /** The listener runs on a long press of a page. */
    public void setItemLongClickListener(View.OnClickListener listener) {
        itemLongClickListener = listener;
    }

    protected abstract void loadPreview(ImageView imageView, T item, int position);

    @Override
    public int getCount() {
        return previewList == null ? 0 : previewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        loadPreview(imageView, previewList.get(position), position);
        if (itemClickListener != null) {
            imageView.setOnClickListener(itemClickListener);
        }
        if (itemLongClickListener != null) {
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemLongClickListener.onClick(v);
                    return true;
                }
            });
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
