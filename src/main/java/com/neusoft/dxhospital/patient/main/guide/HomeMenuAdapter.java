/*
 * Wraps the caller's list of menu items. Each tile inflates item_home_menu once; when reused, it
 * only resets the icon and the name, which are found by id on every bind.
 */
package com.neusoft.dxhospital.patient.main.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.models.MenuItem;

import java.util.List;

/**
 * The home tab's service grid: an icon and a name per tile.
 */
public class HomeMenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<MenuItem> menuItems;

    public HomeMenuAdapter(Context context, List<MenuItem> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        // The list must be non-null, and changes to it show only after notifyDataSetChanged.
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent without attaching lets the grid attach the tile itself while the
            // layout's own params are still used.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_menu, parent, false);
        }
        MenuItem item = menuItems.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_menu)).setImageResource(item.getMenuImage());
        ((TextView) convertView.findViewById(R.id.tv_menu)).setText(item.getMenuName());
        return convertView;
    }
}
