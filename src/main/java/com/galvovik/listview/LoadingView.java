package com.galvovik.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.res.LayoutIds;

/**
 * The "loading" row the paging lists show as their footer while more pages exist. Its content
 * carries the loading_view id.
 */
public class LoadingView extends LinearLayout {

    public LoadingView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LayoutIds.page_listview_loading_view, this, true);
    }
}
