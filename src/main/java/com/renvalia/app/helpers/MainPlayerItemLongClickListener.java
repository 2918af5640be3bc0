/*
 * Long-press listener for adapter rows that asks MainPlayer.onListItemLongClick and returns its
 * answer unchanged; true tells the list that the long press was consumed.
 */
package com.renvalia.app.helpers;

import android.view.View;
import android.widget.AdapterView;

import com.renvalia.app.playertype.MainPlayer;

public final class MainPlayerItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final MainPlayer mainPlayer;

    public MainPlayerItemLongClickListener(MainPlayer mainPlayer) {
        this.mainPlayer = mainPlayer;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        return this.mainPlayer.onListItemLongClick(parent, view, position, id);
    }
}
