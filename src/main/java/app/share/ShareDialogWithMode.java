/*
 * Shows a full-width share sheet at the bottom of the screen as soon as it is constructed, like
 * the plain share dialog, but with a caller-chosen mode and an optional text. The text chooses
 * between two parallel icon and label sets. setupViews turns the chosen arrays into ItemImage and
 * ItemText maps for the inner adapter, and mode decides whether the adapter shows the event badge.
 * setMode changes the badge mode later and makes the grid redraw, and the listener setters attach
 * caller handlers to the already visible dialog.
 */
package app.share;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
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

public class ShareDialogWithMode {

    private GridView gridView;
    private TextView cancelButton;

    private Dialog dialog;

    private ShareOptionsAdapter adapter;

    /**
     * Each array holds one entry, so the grid has a single cell, at position 0.
     */
    private final int[] iconResIds = {DrawableIds.share_wechat};

    /**
     * Used instead of iconResIds when alt is non-empty. Its indices must line up with altLabels.
     */
    private final int[] altIconResIds = {DrawableIds.share_wechat};

    private final String[] labels = {"微信"};
    private final String[] altLabels = {"微信"};

    public ShareDialogWithMode(Context context, int mode) {
        setupViews(context, mode,null);
    }

    /**
     * desTopic only chooses the alternate icon and label arrays; its text is never displayed.
     */
    public ShareDialogWithMode(Context context, int mode,String desTopic) {
        setupViews(context, mode,desTopic);
    }

    private Dialog getDialog() {
        return dialog;
    }

    private void setupViews(Context context, int mode,String alt) {
        ArrayList<HashMap<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < iconResIds.length; i++) {
            HashMap<String, Object> col = new HashMap<>();
            // Null and empty strings both pick the default arrays; any other text picks the
            // alternates.
            if (TextUtils.isEmpty(alt)) {
                col.put("ItemImage", iconResIds[i]);
                col.put("ItemText", labels[i]);
            } else {
                col.put("ItemImage", altIconResIds[i]);
                col.put("ItemText", altLabels[i]);
            }
            items.add(col);
        }

        View view = LayoutInflater.from(context).inflate(LayoutIds.share_dialog, null);
        gridView = view.findViewById(ResourceIds.gv_share);
        cancelButton = view.findViewById(ResourceIds.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is assigned later in setupViews, before any click can arrive,
                // so it is set by the time this runs.
                getDialog().dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // mode becomes the adapter's badge mode.
        adapter = new ShareOptionsAdapter(context, items, mode);
        gridView.setAdapter(adapter);

        dialog = new Dialog(context, StyleIds.dialog_translucent);
        // The dialog is shown before its content view is set, so layout, width, gravity and
        // animation are applied to a window that is already visible.
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(view);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(StyleIds.dialog_bottom_animation);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    class ShareOptionsAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList items;
        private Context context;
        private int mode;

        ShareOptionsAdapter(Context context, ArrayList<HashMap<String, Object>> items, int mode) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
            this.mode = mode;
        }

        /**
         * Only stores the value. The cells are redrawn when the outer setMode calls
         * notifyDataSetChanged.
         */
        public void setMode(int mode) {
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
            HashMap<String, Object> item = (HashMap<String, Object>) items.get(position);
            view = inflater.inflate(app.res.LayoutIds.app_share_grid_item, parent, false);
            ImageView ivIcon = view.findViewById(app.res.ResourceIds.iv_icon);
            TextView tvName = view.findViewById(app.res.ResourceIds.tv_name);

            ivIcon.setImageResource((Integer) item.get("ItemImage"));
            tvName.setText((String) item.get("ItemText"));

            // With a single item, only position 0 is ever drawn, so the badge stays hidden for
            // every mode.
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

    /**
     * Works only after construction, because the constructor creates the adapter. The notify call
     * makes the grid call getView again, so each badge reflects the new mode.
     */
    public void setMode(int mode) {
        adapter.setMode(mode);
        adapter.notifyDataSetChanged();
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }


}
