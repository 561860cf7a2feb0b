package com.galvovik.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.res.LayoutIds;

/**
 * The "loading" row the paging lists show under their last item while another page is coming.
 */
public class LoadingView extends FrameLayout {

    public LoadingView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LayoutIds.page_listview_loading_view, this);
    }
}
