/*
 * Turns an AdapterView item click into a call to AdReq.handleItemClick, passing the activity and
 * list captured at construction along with every click argument unchanged.
 */
package com.renvalia.app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

public final class AdItemClickListener implements AdapterView.OnItemClickListener {
    private final List items;
    private final Activity activity;

    public AdItemClickListener(Activity activity, List list) {
        this.activity = activity;
        this.items = list;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AdReq.handleItemClick(this.activity, this.items, adapterView, view, position, id);
    }
}
