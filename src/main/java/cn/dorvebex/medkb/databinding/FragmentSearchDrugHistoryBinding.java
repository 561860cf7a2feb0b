/*
 * Binds a view tree whose root is a NestedScrollView, looking up each child by resource id once
 * and keeping it in a public final field. The static bind method is the only way to build an
 * instance. It searches for the children in a fixed order and stops at the first one that is
 * absent, throwing an error that names that child's resource. The scroll view field is not
 * searched for: it reuses the root, so root and scrollView refer to the same object.
 */
package cn.dorvebex.medkb.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

import cn.dorvebex.drug.widget.MyListView;

public final class FragmentSearchDrugHistoryBinding implements ViewBinding {

    @NonNull
    private final NestedScrollView root;

    @NonNull
    public final ImageView deleteAll;

    @NonNull
    public final RecyclerView hotList;

    @NonNull
    public final LinearLayout layoutAll;

    @NonNull
    public final LinearLayout layoutHis;

    @NonNull
    public final LinearLayout layoutHot;

    @NonNull
    public final MyListView listView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView tvAll;

    @NonNull
    public final TextView tvHis;

    @NonNull
    public final View viewLine;

    /**
     * Private, so bind is the only caller and calls it only after every lookup has succeeded; each
     * argument is stored unchanged.
     */
    private FragmentSearchDrugHistoryBinding(@NonNull NestedScrollView rootView,
            @NonNull ImageView deleteAll, @NonNull RecyclerView hotList,
            @NonNull LinearLayout layoutAll, @NonNull LinearLayout layoutHis,
            @NonNull LinearLayout layoutHot, @NonNull MyListView listView,
            @NonNull NestedScrollView scrollView, @NonNull TextView tvAll, @NonNull TextView tvHis,
            @NonNull View viewLine) {
        this.root = rootView;
        this.deleteAll = deleteAll;
        this.hotList = hotList;
        this.layoutAll = layoutAll;
        this.layoutHis = layoutHis;
        this.layoutHot = layoutHot;
        this.listView = listView;
        this.scrollView = scrollView;
        this.tvAll = tvAll;
        this.tvHis = tvHis;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    /**
     * Precondition: rootView must be a NestedScrollView. It is cast without a check once the first
     * six lookups succeed, so any other type fails with a ClassCastException rather than the
     * missing-view error.
     */
    @NonNull
    public static FragmentSearchDrugHistoryBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the id of the view that was not
        // found.
        int id;
        // A failed lookup breaks out of this labeled block to the error below; reaching the return
        // means all nine searched children were found.
        missingId: {
            id = ResourceIds.deleteAll;
            ImageView deleteAll = ViewBindings.findChildViewById(rootView, id);
            if (deleteAll == null) {
                break missingId;
            }

            id = ResourceIds.hot_list;
            RecyclerView hotList = ViewBindings.findChildViewById(rootView, id);
            if (hotList == null) {
                break missingId;
            }

            id = ResourceIds.layout_all;
            LinearLayout layoutAll = ViewBindings.findChildViewById(rootView, id);
            if (layoutAll == null) {
                break missingId;
            }

            id = ResourceIds.layout_his;
            LinearLayout layoutHis = ViewBindings.findChildViewById(rootView, id);
            if (layoutHis == null) {
                break missingId;
            }

            id = ResourceIds.layout_hot;
            LinearLayout layoutHot = ViewBindings.findChildViewById(rootView, id);
            if (layoutHot == null) {
                break missingId;
            }

            id = ResourceIds.lv;
            MyListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // The root itself serves as the scroll view, so id is not updated and this step cannot
            // report a missing view.
            NestedScrollView scrollView = (NestedScrollView) rootView;

            id = ResourceIds.tv_all;
            TextView tvAll = ViewBindings.findChildViewById(rootView, id);
            if (tvAll == null) {
                break missingId;
            }

            id = ResourceIds.tvHis;
            TextView tvHis = ViewBindings.findChildViewById(rootView, id);
            if (tvHis == null) {
                break missingId;
            }

            id = ResourceIds.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // The root is cast again here, so the root and scrollView fields hold the same
            // NestedScrollView.
            return new FragmentSearchDrugHistoryBinding((NestedScrollView) rootView, deleteAll,
                    hotList, layoutAll, layoutHis, layoutHot, listView, scrollView, tvAll, tvHis,
                    viewLine);
        }
        // Example: if the hot_list lookup returned null, id still equals ResourceIds.hot_list and
        // the message gives that resource's full name. A new check added to the chain must set id
        // before its lookup for the message to stay correct.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
