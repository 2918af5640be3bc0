/*
 * Adapter item click listener that forwards the parent, the row view, its position and its row id
 * unchanged to MainPlayer.onListItemClick, adding no logic of its own.
 */
package com.renvalia.app.helpers;

import android.view.View;
import android.widget.AdapterView;

import com.renvalia.app.playertype.MainPlayer;

public final class MainPlayerItemClickListener implements AdapterView.OnItemClickListener {
    private final MainPlayer mainPlayer;

    public MainPlayerItemClickListener(MainPlayer mainPlayer) {
        this.mainPlayer = mainPlayer;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        this.mainPlayer.onListItemClick(parent, view, position, id);
    }
}
