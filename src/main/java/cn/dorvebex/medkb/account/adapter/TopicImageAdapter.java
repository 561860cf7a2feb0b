/*
 * Shows up to three image URLs as RecyclerView items. onCreateViewHolder inflates
 * item_topic_image, and the ViewHolder binds its image and layout views through ButterKnife.
 * onBindViewHolder then has Glide load the URL at the item's position into that image. The URL
 * list is kept by reference, so its size is read again on each getItemCount call.
 */
package cn.dorvebex.medkb.account.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorvebex.medkb.R;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class TopicImageAdapter extends RecyclerView.Adapter<TopicImageAdapter.ViewHolder> {
    private Context context;
    private List<String> imageUrls;

    public TopicImageAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        RoundedImageView image;
        @BindView(R.id.layout)
        LinearLayout layout;

        public ViewHolder(@NonNull View view) {
            super(view);
            // Fills image and layout from the generated binding; the Unbinder returned here is not
            // kept.
            ButterKnife.bind(this, view);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        // Positions come from getItemCount, so position is at most 2 and always inside the list.
        String imageUrl = this.imageUrls.get(position);
        Context context = this.context;
        ImageView imageView = viewHolder.image;
        // Glide loads asynchronously and ties the request to context's lifecycle; calling into on
        // a recycled view replaces the request started for its earlier position.
        Glide.with(context).load(imageUrl).into(imageView);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // With a null parent the root's layout_ attributes are not turned into LayoutParams, so
        // the layout manager supplies default ones when the item is attached.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_topic_image, null));
    }

    /**
     * For 5 URLs this returns 3, for 2 URLs it returns 2, and an empty list gives 0, so no item is
     * shown.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // shows at most three images
        return this.imageUrls.size() > 3 ? 3 : this.imageUrls.size();
    }
}
