/*
 * Each new row is inflated from getLayoutRes and tagged with a VH. Recycled rows keep their tag,
 * so the LAI gets the same holder every time a row view comes back. Subclasses choose the layout
 * per position by overriding getLayoutRes.
 */
package com.neusoft.dxhospital.patient.main.guide.findDoctors.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** List adapter of one row layout; the rows are filled by an LAI. */
public class LA<T> extends BaseAdapter {
    private final LAI<T> lai;
    private final List<T> list;
    private final Context context;
    private final int layoutRes;
    private final LayoutInflater inflater;

    public LA(LAI<T> lai, List<T> list, Context context, int layoutRes) {
        this.lai = lai;
        this.list = list;
        this.context = context;
        this.layoutRes = layoutRes;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows no rows; getItem still needs a non-null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The layout a new row of this position is inflated from. */
    protected int getLayoutRes(int position) {
        return layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutRes(position), parent, false);
            // The holder is made once per inflated row and kept in the view's tag; any other tag
            // on the view breaks the cast below.
            convertView.setTag(new VH(convertView));
        }
        // The LAI gets the holder, the whole list, the item and its position, and its returned
        // view is what the list shows.
        return lai.getView((VH) convertView.getTag(), list, getItem(position), context, position, convertView,
                inflater, parent);
    }
}
