/*
 * Wraps the top bar's root view and its title text, which is looked up once here. hide collapses
 * the whole root, so the content below takes its space.
 */
package com.quick.core.baseapp.control;

import android.view.View;
import android.widget.TextView;

import app.resource.IdResources;

/**
 * The top navigation bar of a framework page (layout frm_nb_style1).
 */
public class NbBar {

    private final View root;
    private final TextView title;

    public NbBar(View root) {
        this.root = root;
        this.title = root.findViewById(IdResources.nbTitle);
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }
}
