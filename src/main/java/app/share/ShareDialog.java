/*
 * Builds and shows a full-width share sheet at the bottom of the screen as soon as it is
 * constructed, with a grid of three icon-and-label options and a cancel button. setupViews pairs
 * the parallel icon and label arrays into maps keyed ItemImage and ItemText, and the inner adapter
 * reads them back to fill each cell. The dialog is already showing when the constructor returns,
 * so callers attach their own item or cancel handlers afterwards through the two setters.
 */
package app.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutIds;
import app.res.StyleIds;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareDialog {

    private GridView gridView;
    private TextView cancelButton;

    private Dialog dialog;

    private ShareGridAdapter adapter;

    /**
     * Parallel to labels: index i of each array forms one grid cell, so both arrays must keep the
     * same length and order.
     */
    private final int[] iconResIds = {
            DrawableIds.share_wechat,
            DrawableIds.share_wechatmoments,
            DrawableIds.share_copy_link};

    private final String[] labels = {"微信", "朋友圈", "复制链接"};

    public ShareDialog(Context context) {
        // Mode 0 keeps the badge hidden on every cell, since the adapter shows it only in mode 1.
        setupViews(context, 0,null);
    }

    private Dialog getDialog() {
        return dialog;
    }

    private void setupViews(Context context, int mode,String issue) {
        ArrayList<HashMap<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < iconResIds.length; i++) {
            HashMap<String, Object> col = new HashMap<>();
            col.put("ItemImage", iconResIds[i]);
            col.put("ItemText", labels[i]);
            items.add(col);
        }

        View view = LayoutInflater.from(context).inflate(LayoutIds.share_dialog, null);
        gridView = view.findViewById(ResourceIds.gv_share);
        cancelButton = view.findViewById(ResourceIds.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is assigned further down in setupViews, before any click can
                // arrive, so it is set by the time this runs.
                getDialog().dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        adapter = new ShareGridAdapter(context, items,mode);
        gridView.setAdapter(adapter);

        dialog = new Dialog(context, StyleIds.dialog_translucent);
        // The dialog is shown before its content view is set, so the layout, width, gravity and
        // animation below are applied to a window that is already visible.
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(view);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width combined with bottom gravity places the sheet along the lower edge of the
        // screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(StyleIds.dialog_bottom_animation);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    class ShareGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList items;
        private Context context;
        private int mode;


        ShareGridAdapter(Context context, ArrayList<HashMap<String, Object>> items, int mode) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
            this.mode = mode;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are the maps built in setupViews. A fresh cell is inflated on every call and
            // the recycled view is ignored, so no cell carries state from an earlier position.
            HashMap<String, Object> item = (HashMap<String, Object>) items.get(position);
            view = inflater.inflate(app.res.LayoutIds.app_share_grid_item, parent, false);
            ImageView ivIcon = view.findViewById(app.res.ResourceIds.iv_icon);
            TextView tvName = view.findViewById(app.res.ResourceIds.tv_name);

            ivIcon.setImageResource((Integer) item.get("ItemImage"));
            tvName.setText((String) item.get("ItemText"));

            // The badge appears only on the second cell, the second entry of labels, and only in
            // mode 1. Every other cell hides it explicitly.
            if (mode == 1 && position == 1) {
                view.findViewById(ResourceIds.iv_icon_event).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(ResourceIds.iv_icon_event).setVisibility(View.GONE);
            }
            return view;
        }
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        // This replaces the built-in dismiss handler, so the given listener must close the dialog
        // itself if it should close.
        cancelButton.setOnClickListener(listener);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }


}
