/*
 * Binds a list of news records to list rows, showing title, date, comment count, a video marker
 * and either one large thumbnail or a strip of three images. The constructor and setNewsList copy
 * the list into the items array, and getView reads rows from that array while getCount reads the
 * live list. Each row's child views are looked up once, kept in a NewsViewHolder stored as the
 * row's tag, and reused when the list recycles the row. Image URLs are stored as tags on the image
 * views so that a recycled row only reloads an image when its URL changes.
 */
package app.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.res.ColorResIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.DateUtils;
import cn.dorvebex.news.model.News;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private int imageWidth;

    /**
     * Snapshot of newsList taken by buildItems; getView reads rows only from here, so changes to
     * the list after the last buildItems call are not shown.
     */
    private Object[] items;

    private ArrayList newsList;

    private final int[] imageSlots = new int[]{3, 8, 13};
    private boolean slotsInserted = false;
    private int insertedCount = 0;

    /**
     * 是否显示缩略图
     */
    private boolean showThumbs = true;

    private boolean showTags = true;

    public NewsAdapter(Context context, ArrayList newsList, int windowWidth) {
        this.context = context;
        // Width minus 32dp of padding, divided by 1.7777778 (16/9). For example, a window 1080px
        // wide at a density of 3 gives (1080 - 96) / 1.7777778 = 553.5, which the int cast
        // truncates to 553.
        this.imageWidth = (int) ((windowWidth - DeviceUtils.dpToPx(context, 32.0F)) / 1.7777778F);
        this.inflater = LayoutInflater.from(context);
        this.newsList = newsList;
        buildItems();
    }

    /**
     * Copies each element of newsList into a new array of the same size; a null list gives an
     * empty array rather than null.
     */
    private void buildItems() {
        int size = (newsList == null ? 0 : newsList.size());
        items = new Object[size];
        if (newsList != null) {
            for (int i = 0; i < size; i++) {
                items[i] = newsList.get(i);
            }
        }
    }

    public Object[] getItems() {
        return items;
    }

    /**
     * Replaces the source list and rebuilds the items snapshot; the adapter does not notify the
     * list here, so the caller decides when to refresh.
     */
    public void setNewsList(ArrayList newsList) {
        this.newsList = newsList;
        buildItems();
    }

    /**
     * Must be called before any row with a thumbnail or image strip is bound, because getView
     * calls displayImage on this loader. Images loaded with these options are cached in memory and
     * on disk.
     */
    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void setShowThumbs(boolean showThumbs) {
        this.showThumbs = showThumbs;
    }

    public void setShowTags(boolean showTags) {
        this.showTags = showTags;
    }

    @Override
    public int getCount() {
        // Counted from the live list, not from items, so the count can exceed the snapshot's
        // length; the check before binding handles those positions.
        return (newsList == null ? 0 : newsList.size());
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder;
        // A new row is inflated and its child views are looked up only when there is no recycled
        // view; afterwards the holder is recovered from the row's tag.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.cms_news_ad_list_item, parent, false);
            holder = new NewsViewHolder();
            NewsViewHolder.setThumb(holder, convertView.findViewById(ResourceIds.iv_thumb));
            NewsViewHolder.setTitle(holder, convertView.findViewById(ResourceIds.tv_title));
            NewsViewHolder.setDate(holder, convertView.findViewById(ResourceIds.tv_inputtime));
            NewsViewHolder.setCommentCount(holder, convertView.findViewById(ResourceIds.tv_comment_count));
            NewsViewHolder.setVideoIcon(holder, convertView.findViewById(ResourceIds.iv_video_icon));
            NewsViewHolder.setRoot(holder, convertView.findViewById(ResourceIds.layout_news));
            NewsViewHolder.setImgListLayout(holder, convertView.findViewById(ResourceIds.layout_img_list));
            NewsViewHolder.setImg0(holder, convertView.findViewById(ResourceIds.iv_img_0));
            NewsViewHolder.setImg1(holder, convertView.findViewById(ResourceIds.iv_img_1));
            NewsViewHolder.setImg2(holder, convertView.findViewById(ResourceIds.iv_img_2));
            NewsViewHolder.setBottomLayout(holder, convertView.findViewById(ResourceIds.layout_news_bottom));
            NewsViewHolder.setTagsContainer(holder, convertView.findViewById(ResourceIds.layout_tag));
            // Both holder fields point at the same view, so getTagLayout returns the container
            // found under layout_tag.
            holder.tagLayout = holder.tagsContainer;
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }

        // Positions beyond the snapshot, or any position when items is null, get a hidden row and
        // hidden tag area instead of an index error.
        if (items == null || items.length <= position) {
            NewsViewHolder.getRoot(holder).setVisibility(View.GONE);
            NewsViewHolder.getTagLayout(holder).setVisibility(View.GONE);
            return convertView;
        }

        Object item = items[position];
        News news = null;
        if (item instanceof News)
            news = (News) item;

        if (news != null) {
            NewsViewHolder.getRoot(holder).setVisibility(View.VISIBLE);
            NewsViewHolder.getBottomLayout(holder).setVisibility(View.VISIBLE);

            NewsViewHolder.getTitle(holder).setText(news.title);

            // A viewed item (is_viewed == 1) gets the hint colour and any other value gets the
            // normal text colour; both branches set a colour, so a recycled row never keeps the
            // previous item's colour.
            if (news.is_viewed == 1) {
                NewsViewHolder.getTitle(holder).setTextColor(ContextCompat.getColor(context, ColorResIds.text_hint_color));
            } else {
                NewsViewHolder.getTitle(holder).setTextColor(ContextCompat.getColor(context, ColorResIds.text_color));
            }

            // The timestamp is formatted with the pattern "yyyy-MM-dd", for example "2021-03-05".
            NewsViewHolder.getDate(holder).setText(DateUtils.formatTimestamp(news.inputtime, "yyyy-MM-dd"));

            // A zero or negative count makes the view INVISIBLE rather than GONE, so it still
            // takes up its space in the layout.
            if (news.comment_count > 0) {
                NewsViewHolder.getCommentCount(holder).setText(String.valueOf(news.comment_count));
                NewsViewHolder.getCommentCount(holder).setVisibility(View.VISIBLE);
            } else {
                NewsViewHolder.getCommentCount(holder).setVisibility(View.INVISIBLE);
            }

            // Only news_type 3 shows the video icon; every other type hides it.
            if (news.news_type == 3) {
                NewsViewHolder.getVideoIcon(holder).setVisibility(View.VISIBLE);
            } else {
                NewsViewHolder.getVideoIcon(holder).setVisibility(View.GONE);
            }

            // With thumbnails off, both the single thumbnail and the three-image strip are removed
            // from the layout, whatever images the item has.
            if (!showThumbs) {
                NewsViewHolder.getThumb(holder).setVisibility(View.GONE);
                NewsViewHolder.getImgListLayout(holder).setVisibility(View.GONE);
            } else {
                // 加载新闻头图
                if (news.img_list != null && news.img_list.size() > 2) {
                    // A list of three or more images selects the strip and uses its first three
                    // entries. Each image view's tag holds the URL it last requested, and it is
                    // compared with the new URL before anything is reloaded.
                    String img0_tag = (String) NewsViewHolder.getImg0(holder).getTag();
                    String img1_tag = (String) NewsViewHolder.getImg1(holder).getTag();
                    String img2_tag = (String) NewsViewHolder.getImg2(holder).getTag();

                    // Only a changed URL triggers a reload. The placeholder is set first so a
                    // recycled row does not show the previous item's picture while loading, and
                    // the tag is updated so a later bind with the same URL skips the request.
                    if (!news.img_list.get(0).equals(img0_tag)) {
                        NewsViewHolder.getImg0(holder).setImageResource(DrawableIds.app_default_thumb_226x170);
                        imageLoader.displayImage(news.img_list.get(0), NewsViewHolder.getImg0(holder), displayOptions);
                        NewsViewHolder.getImg0(holder).setTag(news.img_list.get(0));
                    }
                    if (!news.img_list.get(1).equals(img1_tag)) {
                        NewsViewHolder.getImg1(holder).setImageResource(DrawableIds.app_default_thumb_226x170);
                        imageLoader.displayImage(news.img_list.get(1), NewsViewHolder.getImg1(holder), displayOptions);
                        NewsViewHolder.getImg1(holder).setTag(news.img_list.get(1));
                    }
                    if (!news.img_list.get(2).equals(img2_tag)) {
                        NewsViewHolder.getImg2(holder).setImageResource(DrawableIds.app_default_thumb_226x170);
                        imageLoader.displayImage(news.img_list.get(2), NewsViewHolder.getImg2(holder), displayOptions);
                        NewsViewHolder.getImg2(holder).setTag(news.img_list.get(2));
                    }
                    // The strip and the single thumbnail are shown exclusively: showing one always
                    // hides the other.
                    NewsViewHolder.getThumb(holder).setVisibility(View.GONE);
                    NewsViewHolder.getImgListLayout(holder).setVisibility(View.VISIBLE);
                } else {
                    // Fewer than three images, or a null list, falls back to the single wide
                    // thumbnail, using the same URL-tag check as the strip.
                    if (!TextUtils.isEmpty(news.thumb)) {
                        String thumb_tag = (String) NewsViewHolder.getThumb(holder).getTag();
                        if (!news.thumb.equals(thumb_tag)) {
                            NewsViewHolder.getThumb(holder).setImageResource(DrawableIds.app_default_thumb_690x345);
                            imageLoader.displayImage(news.thumb, NewsViewHolder.getThumb(holder),
                                    displayOptions);
                            NewsViewHolder.getThumb(holder).setTag(news.thumb);
                        }
                    } else {
                        // With no thumbnail URL the placeholder is shown and the tag is cleared.
                        // For example, if a row last showed URL A, binds an item with no
                        // thumbnail, then binds A again, the cleared tag no longer matches, so A
                        // is loaded again instead of the placeholder staying.
                        NewsViewHolder.getThumb(holder).setImageResource(DrawableIds.app_default_thumb_690x345);
                        NewsViewHolder.getThumb(holder).setTag(null);
                    }
                    NewsViewHolder.getThumb(holder).setVisibility(View.VISIBLE);
                    NewsViewHolder.getImgListLayout(holder).setVisibility(View.GONE);
                }
            }

            NewsViewHolder.getTitle(holder).setVisibility(View.GONE);
            NewsViewHolder.getTitle(holder).setVisibility(View.VISIBLE);
        } else {
            // Elements that are not News objects, including null entries, get a hidden row.
            NewsViewHolder.getRoot(holder).setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds a row's child views so getView avoids repeated findViewById calls; each instance
     * belongs to a single row view and is reached through that view's tag.
     */
    static class NewsViewHolder {
        private LinearLayout root;
        private ImageView thumb;
        private TextView title;
        private TextView date;
        private TextView commentCount;
        private ImageView videoIcon;

        private LinearLayout imgListLayout;
        private ImageView img0;
        private ImageView img1;
        private ImageView img2;

        private LinearLayout bottomLayout;

        private LinearLayout tagsContainer;
        private LinearLayout tagLayout;

        static ImageView getImg0(NewsViewHolder holder) {
            return holder.img0;
        }

        static ImageView getImg1(NewsViewHolder holder) {
            return holder.img1;
        }

        static ImageView getImg2(NewsViewHolder holder) {
            return holder.img2;
        }

        static ImageView getThumb(NewsViewHolder holder) {
            return holder.thumb;
        }

        static ImageView getVideoIcon(NewsViewHolder holder) {
            return holder.videoIcon;
        }

        static LinearLayout getTagLayout(NewsViewHolder holder) {
            return holder.tagLayout;
        }

        static LinearLayout getImgListLayout(NewsViewHolder holder) {
            return holder.imgListLayout;
        }

        static LinearLayout getRoot(NewsViewHolder holder) {
            return holder.root;
        }

        static LinearLayout getBottomLayout(NewsViewHolder holder) {
            return holder.bottomLayout;
        }

        static TextView getCommentCount(NewsViewHolder holder) {
            return holder.commentCount;
        }

        static TextView getDate(NewsViewHolder holder) {
            return holder.date;
        }

        static TextView getTitle(NewsViewHolder holder) {
            return holder.title;
        }

        static void setImg0(NewsViewHolder holder, ImageView img0) {
            holder.img0 = img0;
        }

        static void setImg1(NewsViewHolder holder, ImageView img1) {
            holder.img1 = img1;
        }

        static void setImg2(NewsViewHolder holder, ImageView img2) {
            holder.img2 = img2;
        }

        static void setThumb(NewsViewHolder holder, ImageView thumb) {
            holder.thumb = thumb;
        }

        static void setVideoIcon(NewsViewHolder holder, ImageView videoIcon) {
            holder.videoIcon = videoIcon;
        }

        static void setImgListLayout(NewsViewHolder holder, LinearLayout imgListLayout) {
            holder.imgListLayout = imgListLayout;
        }

        static void setRoot(NewsViewHolder holder, LinearLayout root) {
            holder.root = root;
        }

        static void setBottomLayout(NewsViewHolder holder, LinearLayout bottomLayout) {
            holder.bottomLayout = bottomLayout;
        }

        static void setTagsContainer(NewsViewHolder holder, LinearLayout tagsContainer) {
            holder.tagsContainer = tagsContainer;
        }

        static void setCommentCount(NewsViewHolder holder, TextView commentCount) {
            holder.commentCount = commentCount;
        }

        static void setDate(NewsViewHolder holder, TextView date) {
            holder.date = date;
        }

        static void setTitle(NewsViewHolder holder, TextView title) {
            holder.title = title;
        }
    }

}
