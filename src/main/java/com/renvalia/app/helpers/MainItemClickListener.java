/*
 * Adapter item click listener for Main that forwards the parent, the clicked row view, its
 * position and its row id unchanged to onListItemClick.
 */
package com.renvalia.app.helpers;

import android.view.View;
import android.widget.AdapterView;

import com.renvalia.app.activity.Main;

public final class MainItemClickListener implements AdapterView.OnItemClickListener {
    private final Main main;

    public MainItemClickListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        this.main.onListItemClick(parent, view, position, id);
    }
}
