/*
 * Drives a full-screen album preview screen: its views come from the activity's layout, and every
 * user action is forwarded to the gallery presenter. showImages builds a paging adapter that loads
 * either path strings or AlbumFile items through the configured album loader, and the presenter
 * calls back through the setters for the check box, bottom bar, duration and layer. finishItem
 * exists only after initMenu has run, so setTitle and applyWidget depend on the menu being created
 * first.
 */
package app.album.gallery;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import app.album.base.BaseGalleryView;
import app.album.core.AlbumAttrs;
import app.album.core.AlbumConfigHolder;
import app.album.core.AlbumDrawables;
import app.album.core.AlbumIds;
import app.album.core.AlbumMenus;
import app.statusbar.StatusBarUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.app.Contract$GalleryPresenter;
import com.yanzhenjie.album.app.gallery.PreviewAdapter;

import java.util.List;

public class AlbumGalleryView extends BaseGalleryView implements View.OnClickListener {
    private Activity activity;
    private ViewPager viewPager;
    private RelativeLayout bottomLayout;
    private TextView durationText;
    private AppCompatCheckBox checkBox;
    private FrameLayout layerLayout;

    private MenuItem finishItem;

    /**
     * The activity's content view must already be set, since the constructor looks up its views
     * and registers click handlers on the check box and the layer.
     */
    public AlbumGalleryView(Activity activity, Contract$GalleryPresenter galleryPresenter) {
        super(activity, galleryPresenter);
        this.activity = activity;
        this.viewPager = activity.findViewById(AlbumIds.view_pager);
        this.bottomLayout = activity.findViewById(AlbumIds.layout_bottom);
        this.durationText = activity.findViewById(AlbumIds.tv_duration);
        this.checkBox = activity.findViewById(AlbumIds.check_box);
        this.layerLayout = activity.findViewById(AlbumIds.layout_layer);
        this.checkBox.setOnClickListener(this);
        this.layerLayout.setOnClickListener(this);
    }

    @Override
    public void showImages(List albumImages) {
        PreviewAdapter previewAdapter = new PreviewAdapter(getContext(), albumImages) {
            @Override
            protected void loadPreview(ImageView imageView, Object item, int position) {
                if (item instanceof String) {
                    AlbumConfigHolder.getConfig().getAlbumLoader().load(imageView, (String) item);
                } else if (item instanceof AlbumFile) {
                    AlbumConfigHolder.getConfig().getAlbumLoader().load(imageView, (AlbumFile) item);
                }
            }
        };
        // Taps and long taps report the pager's current page, not a bound position, so the
        // presenter gets the index of the image being viewed.
        previewAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Contract$GalleryPresenter) AlbumGalleryView.this.getPresenter()).clickItem(AlbumGalleryView.this.viewPager.getCurrentItem());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        previewAdapter.setItemLongClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Contract$GalleryPresenter) AlbumGalleryView.this.getPresenter()).longClickItem(AlbumGalleryView.this.viewPager.getCurrentItem());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // More than 3 images keep 3 neighbouring pages on each side, exactly 3 keep 2, and 1 or 2
        // images leave the pager's default; for example 5 images give a limit of 3.
        if (previewAdapter.getCount() > 3) {
            this.viewPager.setOffscreenPageLimit(3);
        } else if (previewAdapter.getCount() > 2) {
            this.viewPager.setOffscreenPageLimit(2);
        }
        this.viewPager.setAdapter(previewAdapter);
    }

    @Override
    public void setBottomVisible(boolean show) {
        this.bottomLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checkBox.setChecked(checked);
    }

    @Override
    public void setTitle(String title) {
        // Needs initMenu to have run, since finishItem is only assigned there.
        this.finishItem.setTitle(title);
    }

    @Override
    public void setCurrentPage(int currentPage) {
        this.viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void setDurationText(String duration) {
        this.durationText.setText(duration);
    }

    @Override
    public void setDurationVisible(boolean visible) {
        this.durationText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLayerVisible(boolean visible) {
        this.layerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void applyWidget(Widget widget, boolean checkedShow) {
        // Makes both system bars transparent, then colours the navigation bar with the colour
        // resolved from the albumSheetBottom attribute.
        StatusBarUtils.transparentStatusBar(this.activity);
        StatusBarUtils.transparentNavigationBar(this.activity);
        StatusBarUtils.setStatusBarColor(activity, Color.TRANSPARENT);
        StatusBarUtils.setNavigationBarColor(this.activity, getColor(AlbumAttrs.albumSheetBottom));
        setHomeAsUpIndicator(AlbumDrawables.album_ic_back_white);
        // Without selection, the finish menu item and the check box are hidden; with it, the check
        // box button and text share the widget's media check selector.
        if (!checkedShow) {
            this.finishItem.setVisible(false);
            this.checkBox.setVisibility(View.GONE);
        } else {
            ColorStateList colorStateList = widget.getMediaItemCheckSelector();
            this.checkBox.setSupportButtonTintList(colorStateList);
            this.checkBox.setTextColor(colorStateList);
        }
        // Each selected page's index is passed to the presenter's onCurrentChanged.
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((Contract$GalleryPresenter) AlbumGalleryView.this.getPresenter()).onCurrentChanged(position);
            }
        });
    }

    @Override
    protected void initMenu(Menu menu) {
        // Inflates the gallery menu and keeps its finish item for later title and visibility
        // updates.
        getMenuInflater().inflate(AlbumMenus.album_menu_gallery, menu);
        this.finishItem = menu.findItem(AlbumIds.album_menu_finish);
    }

    @Override
    public void onClick(View v) {
        // The layer is registered with this handler too, but only the check box triggers a
        // presenter call; every click is still reported to analytics.
        if (v == this.checkBox) {
            ((Contract$GalleryPresenter) getPresenter()).onCheckedChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onMenuItemClick(MenuItem item) {
        // Only the finish entry is handled, by completing through the presenter.
        if (item.getItemId() == AlbumIds.album_menu_finish) {
            ((Contract$GalleryPresenter) getPresenter()).complete();
        }
    }
}
